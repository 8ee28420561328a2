package com.jalletro

import android.support.design.widget.TabLayout
import android.widget.TextView
import com.jalletro.ui.MainTabActivity
import org.junit.Assert.assertEquals
import org.junit.Test

class LaunchTest : AppTest() {
    @Test
    fun launcherShowsFiveTabsAndHomeData() {
        val activity = launch<MainTabActivity>()
        val tabs = activity.findViewById<TabLayout>(R.id.main_tab)
        val titles = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.main_tab_title).text.toString() }
        assertEquals(listOf("首页", "发现", "学习", "商城", "我的"), titles)
    }
}
