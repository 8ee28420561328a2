/*
 * Shows a two-page collection screen in which a segment tab bar and a ViewPager stay in step. init
 * sets the title and the back button, then calls initViews, which builds the pager adapter and
 * wires listeners both ways: a tab tap moves the pager, and a swipe moves the selected tab. The
 * shared titleArray gives the tab labels, the page titles and the page count, so the number of
 * tabs always equals the number of pages.
 */
package com.jalletro.ui.user

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View

import com.draleria.common.activity.BaseActivity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.jalletro.R
import com.jalletro.ui.home.EmptyFragment
import kotlinx.android.synthetic.main.activity_user_collect.*

/**
 * 我的收藏
 * 商品、文章，SegmentTabLayout切换
 */
class UserCollectActivity : BaseActivity() {

    lateinit var tabAdapter: TabPageAdapter

    companion object {
        /**
         * Lives in the companion so the nested adapter can read it. Any change here changes both
         * the tab bar and the pager.
         */
        var titleArray = arrayOf("收藏商品", "收藏文章")
    }

    override fun getViewLayoutId(): Int = R.layout.activity_user_collect

    override fun init() {
        tvTitle.text = "我的收藏"
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        initViews()
    }

    fun initViews() {
        tabAdapter = TabPageAdapter(supportFragmentManager)
        viewPaper.adapter = tabAdapter

        // Same array as the adapter, so tab i always maps to page i.
        tl_1.setTabData(titleArray)
        tl_1.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewPaper.setCurrentItem(position)
            }

            override fun onTabReselect(position: Int) {
            }
        })
        viewPaper.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                // Keeps the tab bar in step when the user swipes instead of tapping a tab.
                tl_1.currentTab = position
            }
        })
        viewPaper.currentItem = 0
    }

    override fun handleTokenExpired() {
    }

    class TabPageAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Every position, whatever its index, gets an EmptyFragment.
            return EmptyFragment()
        }

        override fun getPageTitle(position: Int): CharSequence {
            // position runs from 0 to getCount() - 1, so this index stays inside the array.
            return titleArray[position]
        }

        override fun getCount(): Int {
            return titleArray.size
        }
    }

}
