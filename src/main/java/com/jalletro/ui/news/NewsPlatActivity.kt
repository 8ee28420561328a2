/*
 * Shows a titled screen of news tabs for one parent category, opened through show() with the
 * parent id and name as intent extras. init reads those extras, sets the title and back button,
 * creates the pager adapter and requests the child categories. Only a non-empty list replaces
 * columnList and attaches the adapter to the ViewPager and tab strip; a failed request or empty
 * data shows the empty view instead. The adapter reads columnList directly, so page count, titles
 * and fragments follow whatever list is current.
 */
package com.jalletro.ui.news

import android.content.Context
import android.content.Intent
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.draleria.common.activity.BaseActivity
import com.flyco.tablayout.SlidingTabLayout
import com.telbenex.bean.ChildCategory
import com.jalletro.R
import com.jalletro.http.NewsListColumnResponse
import com.jalletro.http.NewsService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsPlatActivity: BaseActivity() {

    lateinit var tabAdapter: NewsPlatActivity.TabAdapter
    var columnList: ArrayList<ChildCategory> = arrayListOf()
    private var parentId: String = ""
    private var parentName: String = ""

    companion object {
        fun show(context: Context, parentId: String, parentName: String) {
            val intent = Intent(context, NewsPlatActivity::class.java)
            intent.putExtra(NEWS_PARENT_ID, parentId)
            intent.putExtra(NEWS_PARENT_NAME, parentName)
            context.startActivity(intent)
        }

        /**
         * Keys shared by show(), which writes the extras, and init(), which reads them back.
         */
        const val NEWS_PARENT_ID = "parentId"
        const val NEWS_PARENT_NAME = "parentName"
    }

    override fun getViewLayoutId() = R.layout.activity_base_news_tab

    override fun init() {
        parentId = intent.getStringExtra(NEWS_PARENT_ID)
        parentName = intent.getStringExtra(NEWS_PARENT_NAME)
        findViewById<TextView>(R.id.tvTitle).text = parentName

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        // The adapter is created here but attached only once the column list arrives, so the pager
        // holds no pages before then.
        tabAdapter = TabAdapter(supportFragmentManager)
        getNewsColumnList()
    }

    override fun handleTokenExpired() {

    }

    fun getNewsColumnList() {
        NewsService.instance.getChildCategorys(parentId).enqueue(object : Callback<NewsListColumnResponse>{
            override fun onFailure(call: Call<NewsListColumnResponse>, t: Throwable) {
                findViewById<ConstraintLayout>(R.id.consEmpty).visibility = View.VISIBLE
            }

            override fun onResponse(call: Call<NewsListColumnResponse>, response: Response<NewsListColumnResponse>) {
                val newsColumnListResponse = response.body()

                // A response without a body returns early and leaves the screen as it is. The
                // empty view is shown when data is null or empty, and when the request fails.
                newsColumnListResponse ?: return

                if (newsColumnListResponse.data == null || newsColumnListResponse!!.data!!.size <= 0) {
                    findViewById<ConstraintLayout>(R.id.consEmpty).visibility = View.VISIBLE
                    return
                }else {
                    findViewById<ConstraintLayout>(R.id.consEmpty).visibility = View.GONE
                }

                // Must be assigned before the adapter is attached below, because getCount and
                // getItem read this field as soon as the pager has an adapter.
                columnList = newsColumnListResponse.data!!

                findViewById<ViewPager>(R.id.baseViewPager).adapter = tabAdapter
                // The tab strip takes its titles from the pager's adapter through getPageTitle, so
                // it is bound only after the adapter is set.
                findViewById<SlidingTabLayout>(R.id.baseTab).setViewPager(findViewById<ViewPager>(R.id.baseViewPager))
            }

        })
    }

    inner class TabAdapter : FragmentPagerAdapter {

        constructor(fm: FragmentManager) : super(fm)

        override fun getItem(position: Int): Fragment {
            // Each page is a NewsListFragment built from the id of the column at that index; with
            // columns [A, B], position 1 loads B's id.
            return NewsListFragment.newInstance(columnList[position].id)
        }

        override fun getCount(): Int {
            return if (columnList == null) 0 else columnList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            // The tab title is the column's name at the same index used by getItem.
            return columnList[position].name
        }

        // Pages are kept alive; nothing is destroyed here
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        }

    }

}
