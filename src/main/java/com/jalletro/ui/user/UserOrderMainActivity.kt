/*
 * Hosts the order tabs: a ViewPager of UserOrderFragment pages tied to a SlidingTabLayout, opening
 * on the tab index given to show. TabAdapter maps each tab position to the status string its
 * fragment sends to the server. mTitles sets both the number of tabs and their titles, so it and
 * getItem must stay in the same order.
 */
package com.jalletro.ui.user

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.draleria.common.activity.BaseActivity
import com.flyco.tablayout.SlidingTabLayout
import com.jalletro.R
import android.support.v4.view.ViewPager

class UserOrderMainActivity : BaseActivity() {

    companion object {
        const val KEY_ITEM_POSITION = "itemPosition"
        /**
         * The position is the index of the tab to open, from 0 to one less than the number of
         * titles.
         */
        fun show(context: Context, position: Int) {
            val intent = Intent(context, UserOrderMainActivity::class.java)
            intent.putExtra(KEY_ITEM_POSITION, position)
            context.startActivity(intent)
        }
    }

    private var itemPosition: Int = 0
    lateinit var tabAdapter: TabAdapter
    val mTitles = arrayOf("全部", "待付款", "待收货", "已完成")

    override fun getViewLayoutId(): Int {
        return R.layout.activity_base_tab
    }

    override fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "我的订单"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // With no extra, the first tab, listing all orders, is opened.
        itemPosition = intent.getIntExtra(KEY_ITEM_POSITION, 0)
        tabAdapter = TabAdapter(supportFragmentManager)
        val baseViewPager = findViewById<ViewPager>(R.id.baseViewPager)
        val baseTab = findViewById<SlidingTabLayout>(R.id.baseTab)
        baseViewPager.adapter = tabAdapter
        baseTab.setIndicatorHeight(4f)
        baseTab.setViewPager(baseViewPager)
        baseViewPager.currentItem = itemPosition
    }

    override fun handleTokenExpired() {
    }

    inner class TabAdapter(fm: FragmentManager):FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Positions follow the order of mTitles; the else branch builds a fragment with no
            // arguments, whose status reads as empty.
            return when (position) {
                0 -> UserOrderFragment.newInstance("")
                1 -> UserOrderFragment.newInstance("1")
                2 -> UserOrderFragment.newInstance("3")
                3 -> UserOrderFragment.newInstance("5")
                else -> UserOrderFragment()
            }
        }

        override fun getCount(): Int {
            // Adding a title without a matching branch in getItem falls to that else branch.
            return mTitles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return mTitles[position]
        }
        /**
         * Skipping the base call skips the fragment detach, so every visited tab keeps its loaded
         * list and its event-bus registration.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // pages are kept instead of being destroyed
        }
    }

}
