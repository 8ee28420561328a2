package com.jalletro

import android.Manifest
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.support.design.widget.BottomNavigationView
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.KeyEvent
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalletro.ui.MainActivity
import com.jalletro.ui.MainTabActivity
import com.jalletro.ui.user.UserAgreeMentActivity
import com.telbenex.base.ConfigKeep
import com.telbenex.ui.multiitem.BaseMultiItemEntity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.security.Permission
import java.time.Duration

class LaunchTest : AppTest() {
    @Test
    fun launcherShowsFiveTabsAndHomeData() {
        val activity = launch<MainTabActivity>()
        val tabs = activity.findViewById<TabLayout>(R.id.main_tab)
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.main_tab_title).text.toString() }
        assertEquals(listOf("首页", "发现", "学习", "商城", "我的"), titles)
        assertEquals("全国安全生产月活动正式启动", activity.text(R.id.tvHeadLineTitle))
    }

    /** J1: first run shows the agreement dialog once, and a newer server version prompts an update. */
    @Test
    fun firstRunAgreementAndUpdatePrompt() {
        grantPermissions()
        setServerVersion("2")
        val activity = launch<MainTabActivity>()
        val agreement = ShadowDialog.getShownDialogs().single { it.findViewById<TextView>(R.id.tvUserAgree) != null }
        assertTrue(agreement.isShowing)
        assertEquals("发现新版本1.0.0，请升级", dialogMessage("发现新版本"))
        assertFalse(ConfigKeep.getBoolean("isFirstInstall", true))

        agreement.findViewById<TextView>(R.id.tvUserAgree).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(UserAgreeMentActivity::class.java.name, started.component!!.className)
        assertEquals("779261136561679161", started.getStringExtra("id"))

        // A second start shows no agreement dialog any more.
        ShadowDialog.reset()
        launch<MainTabActivity>()
        assertTrue(ShadowDialog.getShownDialogs().none { it.findViewById<TextView>(R.id.tvUserAgree) != null })
    }

    /** A launcher brought to front finishes; the version reply that then arrives shows no prompt. */
    @Test
    fun broughtToFrontLauncherShowsNoUpdatePrompt() {
        grantPermissions()
        setServerVersion("2")
        val activity = launch<MainTabActivity>(Intent(RuntimeEnvironment.getApplication(), MainTabActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT))
        assertTrue(activity.isFinishing)
        assertNull(dialogMessage("发现新版本"))
    }

    /** J1: tabs switch; back on another tab returns to 首页, back on 首页 asks once more, then quits. */
    @Test
    fun tabsSwitchAndBackTwiceQuits() {
        grantPermissions()
        val activity = launch<MainTabActivity>()
        val pager = activity.findViewById<ViewPager>(R.id.main_viewpager)
        activity.findViewById<TabLayout>(R.id.main_tab).getTabAt(4)!!.customView!!.performClick()
        assertEquals(4, pager.currentItem)
        back(activity)
        assertEquals(0, pager.currentItem)
        back(activity)
        assertEquals("再按一次退出程序", lastToast())
        assertFalse(activity.isFinishing)
        // The second press ends the process with System.exit(0); it is caught here instead.
        val previous = System.getSecurityManager()
        System.setSecurityManager(object : SecurityManager() {
            override fun checkPermission(perm: Permission?) {}
            override fun checkExit(status: Int) = throw SecurityException("exit $status")
        })
        val exit = try { back(activity); null } catch (e: SecurityException) { e.message } finally { System.setSecurityManager(previous) }
        assertEquals("exit 0", exit)
        assertTrue(activity.isFinishing)
    }

    /** J1 on MainActivity, the bottom-navigation twin: five pages, the menu switches them. */
    @Test
    fun mainActivityHasFivePages() {
        grantPermissions()
        val activity = launch<MainActivity>()
        val nav = activity.findViewById<BottomNavigationView>(R.id.navigationView)
        val pager = activity.findViewById<ViewPager>(R.id.nsvp_main)
        assertEquals(listOf("首页", "发现", "学习", "商城", "我的"), (0 until nav.menu.size()).map { nav.menu.getItem(it).title.toString() })
        assertEquals(5, pager.adapter!!.count)
        val home = activity.findViewById<RecyclerView>(R.id.recyclerView)
        home.row((home.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as BaseMultiItemEntity).itemType == 12 })
        settle()
        nav.selectedItemId = R.id.navigation_me
        scrollEnds(pager)
        assertEquals(4, pager.currentItem)
        // Back to 首页, whose platform row holds a child fragment: the page was kept, not rebuilt.
        nav.selectedItemId = R.id.navigation_home
        scrollEnds(pager)
        assertEquals(0, pager.currentItem)
        assertFalse(activity.isFinishing)
    }

    /** At equal versions (server 1, app 1) no update prompt appears. */
    @Test
    fun noUpdatePromptAtEqualVersion() {
        grantPermissions()
        launch<MainTabActivity>()
        assertNull(dialogMessage("发现新版本"))
    }

    /** Runs the pager's page scroll to its end, as frames would. */
    private fun scrollEnds(pager: ViewPager) {
        repeat(30) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); pager.computeScroll() }
        settle()
    }

    private fun grantPermissions() = shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)

    private fun back(activity: MainTabActivity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        settle()
    }

    private fun dialogMessage(prefix: String): String? = ShadowDialog.getShownDialogs().filter(Dialog::isShowing)
            .mapNotNull { it.findViewById<TextView>(android.R.id.message)?.text?.toString() }.firstOrNull { it.startsWith(prefix) }

    /** The stand-in server has no route to change its version, so its seeded value is raised in place. */
    private fun setServerVersion(code: String) {
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }
        val seed = store().field("s").get(store())
        val version = seed.field("version").get(seed)
        version.field("andriodVorsionCode").set(version, code)
    }
}
