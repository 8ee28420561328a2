/*
 * Hosts the app's five main sections as pages of a ViewPager driven by a bottom navigation bar,
 * and keeps the two in step both ways: tapping an item sets the page index, and swiping checks the
 * menu item at the new index. init() wires the bar, builds the pager and then asks for storage and
 * camera permissions, closing the screen if any is refused. While the activity is alive it is
 * registered on the event bus, so other screens can post a MessageEvent that switches it to the
 * news, study or shop page.
 */
package com.jalletro.ui

import android.Manifest
import android.content.pm.PackageManager
import android.support.design.bottomnavigation.LabelVisibilityMode
import android.support.design.widget.BottomNavigationView
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewPager
import com.draleria.common.activity.BaseActivity
import com.draleria.common.fragment.BaseFragment
import com.draleria.common.util.showToast
import com.jalletro.R
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.ui.home.HomeFragment
import com.jalletro.ui.news.NewsMainFragment
import com.jalletro.ui.schedule.StudyMainFragment
import com.jalletro.ui.shop.ShopMainFragment1
import com.jalletro.ui.user.UserMainFragment
import com.jalletro.utils.EventBusUtil
import kotlinx.android.synthetic.main.activity_main.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainActivity : BaseActivity() {
    val PERMISSION_REQUEST = 1
    lateinit var adapter : BottomAdapter
    /**
     * Maps each menu item to a page index, and these indices must match the order fragments are
     * added in setupViewPager(). Returning true marks the tapped item as selected, while an
     * unknown item returns false and leaves the selection unchanged.
     */
    private val mOnNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_home -> {
                nsvp_main.currentItem = 0
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_find -> {
                nsvp_main.currentItem = 1
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_stydy -> {
                nsvp_main.currentItem = 2
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_shop -> {
                nsvp_main.currentItem = 3
                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_me -> {
                nsvp_main.currentItem = 4
                return@OnNavigationItemSelectedListener true
            }
        }
        false
    }

    override fun init() {
        EventBusUtil.register(this)
        navigationView.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // always show item labels
        navigationView.labelVisibilityMode = LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        // A null tint list lets the icons show their own drawable colours instead of a tint.
        navigationView.itemIconTintList = null
        navigationView.clearAnimation()
        setupViewPager()
        checkPermission()
    }

    /**
     * Collects only the permissions not yet granted and asks for them in one request. If all three
     * are already held, no dialog appears and onRequestPermissionsResult is not called.
     */
    fun checkPermission() {
        val perList = ArrayList<String>()
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            perList.add(Manifest.permission.READ_EXTERNAL_STORAGE)
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            perList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            perList.add(Manifest.permission.CAMERA)
        }
        if (perList.isNotEmpty()) {
            ActivityCompat.requestPermissions(this, perList.toTypedArray(), PERMISSION_REQUEST);
        }
    }

    override fun handleTokenExpired() {

    }

    override fun getViewLayoutId(): Int {
        return R.layout.activity_main
    }

    class BottomAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        /**
         * Pages are served by position straight from this list, so getItem(2) returns the third
         * fragment added.
         */
        var fragments = ArrayList<BaseFragment>()
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

        fun addFragment(fragment: BaseFragment) {
            fragments.add(fragment)
        }
    }


    fun setupViewPager() {
        adapter = BottomAdapter(supportFragmentManager)
        adapter.addFragment(HomeFragment())
        adapter.addFragment(NewsMainFragment())
        adapter.addFragment(StudyMainFragment())
        adapter.addFragment(ShopMainFragment1())
        adapter.addFragment(UserMainFragment())
        nsvp_main.adapter = adapter
        // With five pages and a limit of 4, every page stays within range of any current page
        // (page 0 to page 4 is the widest gap), so no page is destroyed while switching.
        nsvp_main.offscreenPageLimit = 4
        nsvp_main.currentItem = 0
        nsvp_main.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // Checks the menu item at the same position, which keeps the bar in step when the user
            // swipes rather than taps.
            override fun onPageSelected(position: Int) {
                navigationView.menu.getItem(position).isChecked = true
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    /**
     * Runs on the main thread, so it may change pages directly; event types other than news, study
     * and shop are ignored. A news event with a non-empty title is passed on as a sticky
     * INTENT_NEWS_INNER event, so a subscriber that registers after the page switch still receives
     * it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.type == MessageEvent.INTENT_NEWS) {
            nsvp_main.currentItem = 1
            if (event.title.length > 0) {
                EventBusUtil.postStickyEvent(MessageEvent(MessageEvent.INTENT_NEWS_INNER, event.title))
            }
        } else if (event.type == MessageEvent.INTENT_STYDY) {
            nsvp_main.currentItem = 2
        } else if (event.type == MessageEvent.INTENT_SHOP) {
            nsvp_main.currentItem = 3
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int,
                                            permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            PERMISSION_REQUEST -> {
                // An empty result array, as when the request is interrupted, leaves the screen
                // open. Otherwise the first refused permission shows a toast and closes the
                // activity.
                if (grantResults.isNotEmpty()) {
                    for (i in grantResults.indices) {
                        if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                            showToast(this, "拒绝权限将无法使用")
                            finish()
                            return
                        }
                    }
                }
            }
            else -> {
            }
        }
    }


}
