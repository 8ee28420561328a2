/*
 * Runs the app's five-page main screen: a ViewPager fed by MainTabPagerAdapter, paired with a
 * TabLayout whose tabs get custom icon-and-title views from initTab. On start, init checks storage
 * and camera permissions. Once all are held, either at once or after the grant reply, it shows a
 * first-install agreement dialog and asks the server for a newer version, offering its download
 * link. SelectListener swaps icons and title colors using the tab references one to five that
 * initTab stores, so initTab must run after setupWithViewPager has made the tabs. EventBus
 * messages and the back key move the pager between pages.
 */
package com.jalletro.ui

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.content.ContextCompat
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.AppUtils
import com.draleria.common.activity.BaseActivity
import com.draleria.common.util.showToast
import com.draleria.common.view.NoSlidingViewPaper
import com.telbenex.base.ConfigKeep
import com.jalletro.R
import com.jalletro.http.GetAndriodVersionResponse
import com.jalletro.http.NewsService
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.ui.home.HomeFragment
import com.jalletro.ui.news.NewsMainFragment
import com.jalletro.ui.schedule.StudyMainFragment
import com.jalletro.ui.shop.ShopMainFragment1
import com.jalletro.ui.user.UserAgreeMentActivity
import com.jalletro.ui.user.UserMainFragment
import com.jalletro.utils.EventBusUtil

import kotlinx.android.synthetic.main.activity_main_tab.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class MainTabActivity : BaseActivity() {
    /**
     * Time in milliseconds of the last back press that showed the exit hint on page 0. A second
     * press within 2000 ms of it ends the app.
     */
    private var exitTime: Long = 0
    private var adapter: MainTabPagerAdapter? = null
    /**
     * Tab references filled in by initTab and compared by identity in SelectListener to choose
     * each tab's icon. They stay null until initTab runs.
     */
    private var one: TabLayout.Tab? = null
    private var two: TabLayout.Tab? = null
    private var three: TabLayout.Tab? = null
    private var four: TabLayout.Tab? = null
    private var five: TabLayout.Tab? = null

    /**
     * Titles for pages 0 to 4. Their count is the adapter's page count, so pages, tabs and titles
     * stay in step.
     */
    private var titles = arrayOf("首页", "发现", "学习", "商城", "我的")

    override fun init() {
        checkPermission()
        // checkPermission runs before this check, so a request can still start on an instance that
        // is about to finish; its reply is then dropped. When brought to front, the activity
        // finishes before it registers on the event bus or builds any tabs.
        if (intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT != 0) {
            finish()
            return
        }
        // Events reach onMessageEvent only from this point on. onDestroy removes the registration.
        EventBusUtil.register(this@MainTabActivity)
        adapter = MainTabPagerAdapter(supportFragmentManager)
        main_viewpager.adapter = adapter
        // setupWithViewPager makes one tab per adapter page, titled by getPageTitle. initTab then
        // replaces each tab's view, so it must come after this call.
        main_tab.setupWithViewPager(main_viewpager)
        main_tab.addOnTabSelectedListener(SelectListener())
        initTab()
    }

    /**
     * Fetches the server's version record. When its numeric code is above the installed version
     * code, it shows a non-cancelable prompt whose positive button passes the download URL to
     * update. On a failed call or an empty body, nothing is shown.
     */
    private fun getAndriodVersion() {
        val call = NewsService.instance.getAndriodVersion()
        call.enqueue(object : Callback<GetAndriodVersionResponse> {
            override fun onFailure(call: Call<GetAndriodVersionResponse>, t: Throwable) {
            }

            override fun onResponse(call: Call<GetAndriodVersionResponse>, response: Response<GetAndriodVersionResponse>) {
                // A screen that has finished (brought to front) or is gone shows no prompt.
                if (isFinishing || isDestroyed) return
                val body = response.body()
                if (body != null && body.data != null) {
                    val versionCode = AppUtils.getAppVersionCode()
                    // A missing or non-numeric server code falls back to 1, which exceeds the
                    // installed code only if that is below 1. Example: server "12" against
                    // installed 11 prompts; "abc" becomes 1 and no prompt appears.
                    var serverVersionCode = 1
                    try {
                        serverVersionCode = body.data?.andriodVorsionCode?.toInt() ?: 1
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                    }

                    if (serverVersionCode > versionCode) {
                        AlertDialog.Builder(this@MainTabActivity)
                                .setTitle("提示")
                                .setMessage("发现新版本" + (body.data?.andriodVersion ?: "") + "，请升级")
                                .setPositiveButton("去升级") { _, _ -> update(body.data?.andriodUrl) }
                                .setNegativeButton("以后再说") { _, _ -> }
                                .setCancelable(false)
                                .show()
                    }
                }
            }

        })
    }

    /**
     * Shows the agreement dialog only while the isFirstInstall flag is absent or true, then always
     * writes false, so later calls skip it. The close text dismisses the dialog. Each link opens
     * UserAgreeMentActivity with a title and an id.
     */
    private fun showAgreeMentDialog() {
        if (ConfigKeep.getBoolean("isFirstInstall", true)) {
            val dialog = AlertDialog.Builder(this@MainTabActivity, R.style.dialog).create()
            val view = LayoutInflater.from(this@MainTabActivity).inflate(R.layout.dialog_user_agreement, null)
            view.findViewById<TextView>(R.id.tvClose).setOnClickListener { dialog.dismiss() }
            val tvUserAgree = view.findViewById<TextView>(R.id.tvUserAgree)
            val tvYinsiAgree = view.findViewById<TextView>(R.id.tvYinsiAgree)

            tvUserAgree.setOnClickListener { UserAgreeMentActivity.show(this@MainTabActivity, "《启明学堂用户协议》", "779261136561679161") }
            tvYinsiAgree.setOnClickListener { UserAgreeMentActivity.show(this@MainTabActivity, "云帆网络服务协议", "779261136561679166") }
            dialog.setCanceledOnTouchOutside(false)
            dialog.window.setBackgroundDrawableResource(android.R.color.transparent)
            // The view is set before baseWidth calls show, so the dialog is shown with this
            // content.
            dialog.setView(view)
            baseWidth(dialog)
        }
        ConfigKeep.putBoolean("isFirstInstall", false)
    }

    /**
     * Centers the dialog and sizes it to 70% of the display width, with content height. The width
     * and height are written to the window attributes after dialog.show(). Example: a display 1080
     * pixels wide gives a width of (1080 * 0.7).toInt() = 756.
     */
    fun baseWidth(dialog: Dialog) {
        val window = dialog.window!!
        window.setGravity(Gravity.CENTER)
        dialog.show()
        val params = window.attributes
        val width = (windowManager.defaultDisplay.width * 0.7).toInt()
        params.width = width
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = params
    }

    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it. A null or blank URL only shows a
     * toast and starts nothing.
     */
    internal fun update(url: String?) {
        if (url == null || url.isBlank()) {
            showToast("获取安装包失败")
            return
        }
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        startActivity(intent)
    }

    override fun getViewLayoutId(): Int = R.layout.activity_main_tab

    /**
     * Token expiry has no effect on this screen.
     */
    override fun handleTokenExpired() {}
    /**
     * Runs on the main thread because it moves the pager. INTENT_NEWS goes to page 1 and, when its
     * title is non-empty, posts that title again as a sticky INTENT_NEWS_INNER event. INTENT_STYDY
     * goes to page 2 and INTENT_SHOP to page 3. Other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        val type = event.type
        if (type == MessageEvent.INTENT_NEWS) {
            main_viewpager.currentItem = 1
            if (event.title.isNotEmpty()) {
                EventBusUtil.postStickyEvent(MessageEvent(MessageEvent.INTENT_NEWS_INNER, event.title))
            }
        } else if (type == MessageEvent.INTENT_STYDY) {
            main_viewpager.currentItem = 2
        } else if (type == MessageEvent.INTENT_SHOP) {
            main_viewpager.currentItem = 3
        }
    }

    /**
     * Request code that onRequestPermissionsResult matches to recognize the reply to
     * checkPermission.
     */
    val PERMISSION_REQUEST = 2

    /**
     * Collects each of the three permissions not yet granted. If any is missing, the dialog and
     * version check wait for onRequestPermissionsResult. If none is missing, both run at once.
     */
    fun checkPermission() {
        val permissions = mutableListOf<String>()
        if (ContextCompat.checkSelfPermission(this@MainTabActivity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE)

        }
        if (ContextCompat.checkSelfPermission(this@MainTabActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
        if (ContextCompat.checkSelfPermission(this@MainTabActivity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA)
        }

        if (!permissions.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissions.toTypedArray(), PERMISSION_REQUEST)
        } else {
            showAgreeMentDialog()
            getAndriodVersion()
        }
    }

    /**
     * One denied permission is enough to show a toast and finish the screen, skipping the dialog
     * and version check. An empty result array skips the loop and still runs both.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == PERMISSION_REQUEST) {
            if (grantResults.isNotEmpty()) {
                for (result in grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "拒绝权限将无法使用", Toast.LENGTH_SHORT).show()
                        finish()
                        return
                    }
                }
            }

            showAgreeMentDialog()
            getAndriodVersion()
        }
    }

    /**
     * The page order 0 to 4 here must match titles and the icon order in initTab and
     * SelectListener. Any position outside that range also gets UserMainFragment.
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for that
     * position, so each call builds a new instance.
     */
    inner class MainTabPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
        override fun getItem(position: Int): Fragment? {
            when (position) {
                0 -> return HomeFragment()
                1 -> return NewsMainFragment()
                2 -> return StudyMainFragment()
                3 -> return ShopMainFragment1()
                4 -> return UserMainFragment()

                else -> return UserMainFragment()
            }
        }

        override fun getCount(): Int = titles.size

        override fun getPageTitle(position: Int): CharSequence = titles[position]

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            // Only the last page is destroyed; the other pages stay alive
            if (position == 4) {
                // The base destroyItem detaches the fragment. Here it runs for position 4 alone.
                super.destroyItem(container, position, `object`)
            }
        }
    }

    /**
     * For each tab made by setupWithViewPager, installs the item layout and stores the tab index
     * in the view's tag for mTabOnClickListener. It also sets the title and makes the tab's parent
     * view non-clickable, leaving taps to the custom view's listener. Page 0 starts with its
     * selected icon and the others with their normal icons.
     */
    fun initTab() {
        for (i in 0 until adapter!!.count) {
            main_tab.getTabAt(i)!!.setCustomView(R.layout.main_bottom_tab_item)
            main_tab.getTabAt(i)!!.customView!!.tag = i
            main_tab.getTabAt(i)!!.customView!!.setOnClickListener(mTabOnClickListener)
            val mTitleView1 = main_tab.getTabAt(i)!!.customView!!.findViewById<TextView>(R.id.main_tab_title)
            mTitleView1.text = titles[i]
            val imageView1 = main_tab.getTabAt(i)!!.customView!!
                    .findViewById<ImageView>(R.id.iv_tab_icon)
            val mTitleView = main_tab.getTabAt(i)!!.customView!!
                    .findViewById<TextView>(R.id.main_tab_title)
            (main_tab.getTabAt(i)!!.customView!!.parent as View)
                    .isClickable = false
            if (i == 0) {
                imageView1.setImageResource(R.drawable.iv_tab_home_select)
            } else if (i == 1) {
                imageView1.setImageResource(R.drawable.iv_tab_find_normal)

            } else if (i == 2) {
                imageView1.setImageResource(R.drawable.iv_tab_work_normal)

            } else if (i == 3) {
                imageView1.setImageResource(R.drawable.iv_tab_shop_normal)

            } else if (i == 4) {
                imageView1.setImageResource(R.drawable.iv_tab_me_normal)
            }
            // Every title starts in the unselected color. Only onTabSelected sets colorBaseTitle.
            mTitleView.setTextColor(ContextCompat.getColor(this@MainTabActivity, R.color.colorBaseInfo))
        }

        // Stored after the loop, once every custom view exists. Until this point, SelectListener's
        // identity checks match no tab.
        one = main_tab.getTabAt(0)
        two = main_tab.getTabAt(1)
        three = main_tab.getTabAt(2)
        four = main_tab.getTabAt(3)
        five = main_tab.getTabAt(4)
        main_viewpager.setCurrentItem(0)
    }

    /**
     * Reads the index that initTab put in the tag and selects that tab. Selection runs
     * SelectListener, which sets the icon and moves the pager.
     */
    private val mTabOnClickListener = View.OnClickListener { v ->
        val index = v.tag as Int
        val t = main_tab.getTabAt(index)
        t!!.select()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this@MainTabActivity)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // super.onKeyDown is not called for back, so exit alone decides what happens.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit()
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * On page 0, the first press shows a hint and records the time, and a press within 2000 ms
     * finishes the screen and ends the process. Example: presses at t=0 and t=1500 exit; presses
     * at t=0 and t=2500 only show the hint again. On any other page, back returns to page 0.
     */
    fun exit() {
        if (main_viewpager.currentItem == 0) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                exitTime = System.currentTimeMillis()
            } else {
                finish()
                System.exit(0)
            }
        } else {
            main_viewpager.currentItem = 0
        }

    }

    /**
     * onTabSelected matches the tab by identity against one to five, sets that page's selected
     * icon and moves the pager, then colors the title. onTabUnselected restores the normal icon
     * and the info color. Reselecting a tab changes nothing.
     */
    inner class SelectListener : TabLayout.OnTabSelectedListener {
        override fun onTabReselected(tab: TabLayout.Tab) {

        }

        override fun onTabSelected(tab: TabLayout.Tab) {
            if (tab === one) {
                one!!.customView!!
                        .findViewById<ImageView>(R.id.iv_tab_icon).setImageResource(R.drawable.iv_tab_home_select)
                main_viewpager.currentItem = 0
            } else if (tab === two) {
                two!!.customView!!
                        .findViewById<ImageView>(R.id.iv_tab_icon).setImageResource(R.drawable.iv_tab_find_select)
                main_viewpager.currentItem = 1
            } else if (tab === three) {
                three!!.customView!!
                        .findViewById<ImageView>(R.id.iv_tab_icon).setImageResource(R.drawable.iv_tab_work_select)
                main_viewpager.currentItem = 2
            } else if (tab === four) {
                four!!.customView!!
                        .findViewById<ImageView>(R.id.iv_tab_icon).setImageResource(R.drawable.iv_tab_shop_select)
                main_viewpager.currentItem = 3
            } else if (tab === five) {
                five!!.customView!!
                        .findViewById<ImageView>(R.id.iv_tab_icon).setImageResource(R.drawable.iv_tab_me_select)
                main_viewpager.currentItem = 4
            }
            // Runs for every selected tab, including one that matched none of the stored
            // references.
            tab.customView!!
                    .findViewById<TextView>(R.id.main_tab_title)
                    .setTextColor(ContextCompat.getColor(this@MainTabActivity, R.color.colorBaseTitle))
        }

        override fun onTabUnselected(tab: TabLayout.Tab) {

            if (tab === one) {
                one!!.customView!!
                        .findViewById<ImageView>(R.id.iv_tab_icon).setImageResource(R.drawable.iv_tab_home_normal)
            } else if (tab === two) {
                two!!.customView!!
                        .findViewById<ImageView>(R.id.iv_tab_icon).setImageResource(R.drawable.iv_tab_find_normal)
            } else if (tab === three) {
                three!!.customView!!
                        .findViewById<ImageView>(R.id.iv_tab_icon).setImageResource(R.drawable.iv_tab_work_normal)
            } else if (tab === four) {
                four!!.customView!!
                        .findViewById<ImageView>(R.id.iv_tab_icon).setImageResource(R.drawable.iv_tab_shop_normal)
            } else if (tab === five) {
                five!!.customView!!
                        .findViewById<ImageView>(R.id.iv_tab_icon).setImageResource(R.drawable.iv_tab_me_normal)
            }
            tab.customView!!
                    .findViewById<TextView>(R.id.main_tab_title)
                    .setTextColor(ContextCompat.getColor(this@MainTabActivity, R.color.colorBaseInfo))
        }

    }

    companion object {
        var instance: Context? = null
    }
}
