/*
 * Shows a two-page swipeable screen whose tab strip and pages share one adapter. init wires the
 * back button to finish, sets a TabAdapter on the ViewPager, then binds the SlidingTabLayout to
 * that pager so it takes its tabs from the adapter. Page count and titles come from mTitles, and
 * each page is a HomeAreaPlatFragment built with a fixed id for that position.
 */
package com.jalletro.ui.home

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.draleria.common.activity.BaseActivity
import com.flyco.tablayout.SlidingTabLayout
import com.jalletro.R

/**
 * 平台详情列表页
 */
class HomePlatTabActivity: BaseActivity() {

    /**
     * Assigned in init, so it must not be read before init has run.
     */
    lateinit var tabAdapter: TabAdapter

    companion object {
        fun show(context: Context) {
            val intent = Intent(context, HomePlatTabActivity::class.java)
            context.startActivity(intent)
        }
    }

        /**
         * Drives both getCount and getPageTitle, so each entry adds a page; getItem has ids only
         * for positions 0 and 1.
         */
        val mTitles = arrayOf("地区号", "企业号")

    override fun getViewLayoutId(): Int {
        return R.layout.activity_plat_tab
    }

    override fun handleTokenExpired() {
    }

    override fun init() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {

            override fun onClick(v: View?) {
                this@HomePlatTabActivity.finish()
            }

        })
        tabAdapter = TabAdapter(supportFragmentManager)
        findViewById<ViewPager>(R.id.baseViewPager).adapter = tabAdapter
        // The tab layout reads titles and count from the pager's adapter, so the adapter must
        // already be set on the line above.
        findViewById<SlidingTabLayout>(R.id.baseTab).setViewPager(findViewById<ViewPager>(R.id.baseViewPager))
    }

    inner class TabAdapter(fm: FragmentManager): FragmentPagerAdapter(fm) {

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }

        override fun getCount(): Int {
            return mTitles.size
        }

        override fun getItem(position: Int): Fragment {
            return when(position) {
                // Position 0 pairs with the first title and position 1 with the second.
                0 -> HomeAreaPlatFragment.newInstance("779261136561677078")
                1 -> HomeAreaPlatFragment.newInstance("779261136561677079")
                else -> {HomeAreaPlatFragment()}
            }
        }

        /**
         * Because super is skipped, a created page fragment stays attached and keeps its view
         * state when the user swipes away.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            //不调用父类，已创建的页面不销毁
        }

    }

}
