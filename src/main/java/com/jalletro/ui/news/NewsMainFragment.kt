/*
 * Shows news categories as swipeable tabs, one NewsListFragment per category, and can jump to a
 * tab named in a MessageEvent. getDataFromServer fetches the categories; the reply fills
 * columnList, attaches TabAdapter to the pager and binds the tab strip. TabAdapter reads
 * columnList for its count, titles and pages. Event-bus registration lasts from initView to
 * onDestroy, and a jump request that arrives before the categories is replayed once they are in
 * place.
 */
package com.jalletro.ui.news

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.ViewGroup

import com.draleria.common.fragment.BaseFragment
import com.flyco.tablayout.SlidingTabLayout
import com.telbenex.bean.ChildCategory
import com.jalletro.R
import com.jalletro.http.NewsListColumnResponse
import com.jalletro.http.NewsService
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.utils.EventBusUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsMainFragment : BaseFragment() {

    /**
     * Replaced by the category reply; until then it is empty, so TabAdapter reports no pages and
     * jump events are ignored.
     */
    var columnList = ArrayList<ChildCategory>()
    lateinit var tabAdapter: TabAdapter

    override fun initView(savedInstanceState: Bundle?) {
        EventBusUtil.register(this)
        tabAdapter = TabAdapter(childFragmentManager)
    }

    override fun getDataFromServer() {
        getNewsColumnList()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }


    /**
     * The event is sticky: one posted before this fragment exists or before its columns arrive
     * waits until getNewsColumnList hands it on again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    fun onMessageEvent(event: MessageEvent) {
        if (event.type == MessageEvent.INTENT_NEWS_INNER && columnList.isNotEmpty()) {
            // Removed before acting, so a later delivery does not apply the same jump again.
            EventBus.getDefault().removeStickyEvent(event)
            val title = event.title
            // Falls back to the first tab when no name matches; with duplicate names the last
            // match wins.
            var targetPosition = 0
            for (n in columnList) {
                if (n.name == title) {
                    targetPosition = columnList.indexOf(n)
                }
            }
            view!!.findViewById<ViewPager>(R.id.baseViewPager).currentItem = targetPosition
        }

    }

    fun getNewsColumnList() {
        NewsService.instance.getChildCategorys("779261136561677077")
            .enqueue(object : Callback<NewsListColumnResponse> {
                override fun onResponse(
                    call: Call<NewsListColumnResponse>,
                    response: Response<NewsListColumnResponse>
                ) {
                    // The user may have left before the reply; the view is then gone.
                    if (view == null) return
                    val body = response.body() ?: return
                    body.data?.let {
                        // Assigned before the adapter is attached, since the adapter reads it for
                        // its count.
                        columnList = it
                        view!!.findViewById<ViewPager>(R.id.baseViewPager).adapter =
                            tabAdapter
                        view!!.findViewById<SlidingTabLayout>(R.id.baseTab).setViewPager(
                            view!!.findViewById(
                                R.id.baseViewPager
                            )
                        )
                        // Replays a jump request that was ignored because the categories had not
                        // loaded yet; the bus holds only the latest sticky MessageEvent.
                        EventBus.getDefault().getStickyEvent(MessageEvent::class.java)?.let { onMessageEvent(it) }
                    }
                }

                // On failure nothing happens, and the pager stays without an adapter.
                override fun onFailure(call: Call<NewsListColumnResponse>, t: Throwable) {
                }

            })
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_news_main
    }

    inner class TabAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Creates a new list fragment for the category at position and passes that category's id
         * as its parentId.
         */
        override fun getItem(position: Int): Fragment {
            return NewsListFragment.newInstance(columnList[position].id)
        }

        override fun getCount(): Int {
            return columnList?.size ?: 0
        }

        // Pages are kept instead of being destroyed
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

        override fun getPageTitle(position: Int): CharSequence {
            return columnList[position]!!.name
        }
    }


}
