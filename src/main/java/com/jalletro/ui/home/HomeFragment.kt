/*
 * Builds a tab strip over a ViewPager from server categories, with a fixed home tab in front. The
 * category request from initView ends in initTab on both success and failure. initTab prepends the
 * home entry to columnList and builds the pager adapter over that list. Only page 0 holds real
 * content. Picking any other tab, by tap or swipe, snaps the pager back to page 0 and posts an
 * INTENT_NEWS event carrying that category's name on the event bus.
 */
package com.jalletro.ui.home

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import com.draleria.common.fragment.BaseFragment
import com.flyco.tablayout.listener.OnTabSelectListener
import com.telbenex.bean.ChildCategory
import com.jalletro.R
import com.jalletro.http.NewsListColumnResponse
import com.jalletro.http.NewsService
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.utils.EventBusUtil
import kotlinx.android.synthetic.main.fragment_home_tab.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeFragment : BaseFragment() {


    lateinit var tabAdapter: HomeFragment.HomePagerAdapter
    lateinit var columnList: ArrayList<ChildCategory>
    override fun getLayoutId(): Int = R.layout.fragment_home_tab


    override fun initView(savedInstanceState: Bundle?) {

        columnList = ArrayList()
        // Tabs are built only once the category request finishes, whether it succeeds or fails,
        // and only while the view still exists.
        getCategoryShowOnPath()

    }

    fun getCategoryShowOnPath() {
        NewsService.instance.getCategoryShowOnPath().enqueue(object : Callback<NewsListColumnResponse> {
            override fun onResponse(
                call: Call<NewsListColumnResponse>,
                response: Response<NewsListColumnResponse>
            ) {
                // The callback can arrive after the view is destroyed, and initTab touches the
                // synthetic views, so it is skipped then.
                if (view == null) return
                response.body()?.let {
                    // Only a non-empty list replaces columnList; otherwise it stays empty and
                    // initTab shows just the home tab.
                    if (it.data != null && it.data!!.size > 0) {
                        columnList = it.data!!
                    }
                }
                initTab()
            }

            override fun onFailure(call: Call<NewsListColumnResponse>, t: Throwable) {
                if (view == null) return
                initTab()
            }
        })
    }

    fun initTab() {

        val category = ChildCategory().apply {
            name = "首页"
        }
        // Inserting at 0 shifts every server category up by one, so tab position p maps directly
        // to columnList[p]; for example, the first server category sits at tab 1.
        columnList.add(0, category)

        tabAdapter = HomePagerAdapter(childFragmentManager)
        homeViewpager.adapter = tabAdapter
        home_tab.setViewPager(homeViewpager)
        home_tab.setOnTabSelectListener(object : OnTabSelectListener {

            override fun onTabSelect(position: Int) {
                // Keeps the pager on page 0, away from the empty pages behind other tabs;
                // onPageSelected repeats these steps for swipes.
                homeViewpager.setCurrentItem(0)
                home_tab.setTextUnselectColor(ContextCompat.getColor(mContext, R.color.colorBackground))
                if (position != 0) {
                    EventBusUtil.postEvent(MessageEvent(MessageEvent.INTENT_NEWS, columnList[position].name))
                }
            }

            override fun onTabReselect(position: Int) {

            }
        })

        homeViewpager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                homeViewpager.setCurrentItem(0)
                home_tab.setTextUnselectColor(ContextCompat.getColor(mContext, R.color.colorBackground))
                if (position != 0) {
                    EventBusUtil.postEvent(MessageEvent(MessageEvent.INTENT_NEWS, columnList[position].name))
                }
            }
        })
    }

    /**
     * Empty because loading already starts in initView.
     */
    override fun getDataFromServer() {
    }

    inner class HomePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

        /**
         * Count and titles read columnList at call time, and initTab fills the list before it
         * creates this adapter.
         */
        override fun getCount(): Int = this@HomeFragment.columnList.size

        override fun getPageTitle(position: Int): CharSequence {
            return this@HomeFragment.columnList[position].name
        }

        /**
         * Position 0 gets the recommendation page; each other position gets an EmptyFragment,
         * which the selection handlers move away from.
         */
        override fun getItem(position: Int): Fragment = if (0 == position) {
            HomeRecommendFragment()
        } else {
            EmptyFragment()
        }


    }


}
