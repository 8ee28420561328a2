/*
 * Drives the home page, the news tab, the platform screens and the subscription list under
 * Robolectric. Most tests open MainTabActivity through main(), which adds a 1080x1920 layout pass
 * so pagers and lists create their pages and rows. The tests then read adapter data or laid-out
 * rows and tap views. Taps that start screens are caught by startedBy(), which empties the
 * application's started-activity queue first and returns the last intent left after the tap. Pager
 * pages are found by the tag FragmentPagerAdapter gives them, and subscription state is checked
 * through NewsService calls as well as on screen.
 */
package com.jalletro

import android.app.Activity
import android.content.Intent
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bigkoo.convenientbanner.ConvenientBanner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.flyco.tablayout.SlidingTabLayout
import com.jalletro.http.NewsService
import com.jalletro.ui.MainTabActivity
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.ui.home.BaseWebContentActivity
import com.jalletro.ui.home.HomeAreaPlatFragment
import com.jalletro.ui.home.HomeFragment
import com.jalletro.ui.home.HomePlatTabActivity
import com.jalletro.ui.home.HomeRecommendFragment
import com.jalletro.ui.home.HomeTabAreaPlatFragment
import com.jalletro.ui.home.LiveListActivity
import com.jalletro.ui.news.NewsDetailActivity
import com.jalletro.ui.news.NewsListFragment
import com.jalletro.ui.news.NewsMainFragment
import com.jalletro.ui.news.NewsPlatActivity
import com.jalletro.ui.schedule.ScheduleCateComActivity
import com.jalletro.ui.schedule.ScheduleDetailActivity
import com.jalletro.ui.user.UserLoginActivity
import com.jalletro.ui.user.UserSubPlatformActivity
import com.maning.imagebrowserlibrary.MNImageBrowserActivity
import com.telbenex.bean.ChildCategory
import com.telbenex.ui.multiitem.BaseMultiItemEntity
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** Jobs 8-11: home page, news in 发现 and the photo album, learning platforms, my subscriptions. */
class HomeNewsTest : AppTest() {
    /**
     * Builds the main screen itself so it can be added to `opened`, then settles and lays it out
     * before returning.
     */
    private fun main(): MainTabActivity {
        val c = Robolectric.buildActivity(MainTabActivity::class.java)
        opened += c
        c.setup()
        settle()
        relayout(c.get())
        return c.get()
    }

    /** A layout pass, so pagers and lists build the pages and rows filled in by the replies. */
    private fun relayout(activity: Activity) {
        val decor = activity.window.decorView
        // Exact 1080x1920 specs give the decor a phone-sized window; the settle() after layout
        // lets work posted during layout run.
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, 1080, 1920)
        settle()
    }

    /** Runs [action] and returns the last activity intent it started (null if none). */
    private fun startedBy(action: () -> Unit): Intent? {
        val app = shadowOf(RuntimeEnvironment.application)
        // Discards intents left by earlier steps, so only the action's own starts are seen.
        while (app.nextStartedActivity != null) Unit
        action()
        settle()
        var last: Intent? = null
        // Pops intents until the queue is empty: if the action started A then B, B is returned; if
        // it started none, null.
        while (true) last = app.nextStartedActivity ?: return last
    }

    private fun tabTitles(strip: SlidingTabLayout) =
            (0 until strip.tabCount).map { ((strip.getChildAt(0) as ViewGroup).getChildAt(it) as TextView).text.toString() }

    private fun tapTab(strip: SlidingTabLayout, title: String) {
        val tabs = strip.getChildAt(0) as ViewGroup
        (0 until tabs.childCount).map { tabs.getChildAt(it) as TextView }.first { it.text == title }.performClick()
        settle()
    }

    private fun pageFragment(fm: android.support.v4.app.FragmentManager, pager: ViewPager, position: Int): Fragment =
            fm.findFragmentByTag("android:switcher:${pager.id}:$position")!!

    private fun newsTitles(list: NewsListFragment): List<String> =
            (list.view!!.findViewById<RecyclerView>(R.id.recyclerView1).adapter as BaseQuickAdapter<*, *>).data
                    .map { (it as BaseMultiItemEntity).news.title }

    private fun newsMain(activity: FragmentActivity) =
            activity.supportFragmentManager.fragments.filterIsInstance<NewsMainFragment>().first()

    /** The names in a platform page's list (the home row's list is horizontal, one screen-wide row each). */
    private fun platNames(page: Fragment) = (page.view!!.findViewById<RecyclerView>(R.id.recyclerView1).adapter as BaseQuickAdapter<*, *>).data.map { (it as ChildCategory).name }

    /**
     * Converts an sp size to pixels with the app's display metrics, the unit TextView.textSize
     * reports.
     */
    private fun sp(size: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
            RuntimeEnvironment.application.resources.displayMetrics)

    // J8 -------------------------------------------------------------------------------------
    @Test
    fun homeShowsSectionsAndRoutesHeadlineBannerTileAndColumnTab() {
        val activity = main()
        assertEquals("全国安全生产月活动正式启动", activity.text(R.id.tvHeadLineTitle))
        val home = (activity.findViewById<RecyclerView>(R.id.recyclerView).adapter as BaseQuickAdapter<*, *>).data
                .map { it as BaseMultiItemEntity }
        // Section headers are the items of types 0, 8 and 12; their titles must come in this
        // order.
        val sections = home.filter { it.itemType == 0 || it.itemType == 8 || it.itemType == 12 }.map { it.title }
        assertEquals(listOf("热门推荐", "全国学习平台", "推荐课程", "媒体新闻", "安全相册", "视频讲解", "线上商城"), sections)

        // The headline opens news detail with the article's id.
        val headline = startedBy { activity.findViewById<View>(R.id.tvHeadLineTitle).performClick() }!!
        assertEquals(NewsDetailActivity::class.java.name, headline.component!!.className)
        assertEquals("779261136561679201", headline.getStringExtra(NewsDetailActivity.NEWS_ID))

        // Banner 2 (type 2) opens the course, banner 1 (直播课堂) its page; wide ads by kind, 直播 by name.
        val banner = activity.findViewById<ConvenientBanner<*>>(R.id.iv_top_ad).viewPager
        assertEquals(ScheduleDetailActivity::class.java.name,
                startedBy { banner.getChildAt(1).performClick() }!!.component!!.className)
        assertEquals("http://live.example/index.html", startedBy { banner.getChildAt(0).performClick() }!!.getStringExtra(BaseWebContentActivity.WEB_URL))
        val rows = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Finds the adapter position of the first type-4 item whose banner is named `name`, then
        // takes the row at that position.
        val wideAd = { name: String -> rows.row(home.indexOfFirst { it.itemType == BaseMultiItemEntity.COMMON_TYPE_ITEM_4 && it.banner.name == name }) }
        assertEquals(ScheduleCateComActivity::class.java.name, startedBy { wideAd("选课中心").performClick() }!!.component!!.className)
        assertEquals(LiveListActivity::class.java.name, startedBy { wideAd("直播课堂").performClick() }!!.component!!.className)
        val plat = rows.row(home.indexOfFirst { it.itemType == 12 })
        // The type-12 row shows its two tab titles.
        assertEquals(listOf("地区号", "企业号"), listOf(R.id.tvTitle1, R.id.tvTitle2).map { plat.findViewById<TextView>(it).text.toString() })

        activity.findViewById<View>(R.id.tvYunYing).performClick()
        // tvYunYing opens nothing; it only shows this dialog.
        assertEquals("功能尚未开放", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        // A column tab jumps to 发现 on the column of the same name.
        val strip = activity.findViewById<SlidingTabLayout>(R.id.home_tab)
        assertEquals(listOf("首页", "媒体新闻", "安全相册", "通知公告"), tabTitles(strip))
        tapTab(strip, "通知公告")
        // The main pager moves to page 1, and the news pager to 2, the index of 通知公告 among the
        // news columns 媒体新闻, 安全相册, 通知公告.
        assertEquals(1, activity.findViewById<ViewPager>(R.id.main_viewpager).currentItem)
        assertEquals(2, newsMain(activity).view!!.findViewById<ViewPager>(R.id.baseViewPager).currentItem)
    }

    /** The column event can arrive before the news tab exists (here: before the first layout). */
    @Test
    fun columnEventPostedBeforeNewsTabExistsStillSelectsColumn() {
        val c = Robolectric.buildActivity(MainTabActivity::class.java)
        opened += c
        // Only create() runs, so no NewsMainFragment exists yet when the event is posted.
        val activity = c.create().get()
        assertTrue(activity.supportFragmentManager.fragments.none { it is NewsMainFragment })
        // The column name rides in the event and must be kept until the news tab is made.
        EventBus.getDefault().post(MessageEvent(MessageEvent.INTENT_NEWS, "安全相册"))
        // Starting, resuming and showing the screen brings the news tab up; 安全相册 is index 1 among
        // its columns.
        c.start().resume().visible()
        settle()
        assertEquals(1, newsMain(activity).view!!.findViewById<ViewPager>(R.id.baseViewPager).currentItem)
    }

    /** The album tiles open the browser at the tapped item's own picture (earlier items hold several). */
    @Test
    fun homeAlbumTileOpensBrowserAtItsOwnPicture() {
        val activity = main()
        val rows = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // The first type-5 item in the home list is the album row.
        val album = rows.row((rows.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as BaseMultiItemEntity).itemType == 5 })
        // The started intent is launched for real so the browser's pager can be read.
        val browser = launch<MNImageBrowserActivity>(startedBy { album.findViewById<View>(R.id.ivAlbum2).performClick() }!!)
        // Pictures 211a, 211b, 212a, 212b, then 213a of the third item.
        assertEquals(4, (browser.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager).currentItem)
    }

    /** The platform row holds one page, whether the row is bound again or its tabs are switched. */
    @Test
    fun homePlatformRowHoldsOnePageThroughRebindsAndTabSwitches() {
        val activity = main()
        val rows = activity.findViewById<RecyclerView>(R.id.recyclerView)
        val index = (rows.adapter as BaseQuickAdapter<*, *>).data.indexOfFirst { (it as BaseMultiItemEntity).itemType == 12 }
        // Binding the row once, then notifyDataSetChanged() and binding again, would leave a
        // second page if each bind added one.
        rows.row(index)
        settle()
        rows.adapter!!.notifyDataSetChanged()
        val plat = rows.row(index)
        settle()
        // Switching to tvTitle2 and back to tvTitle1 must replace the page, not stack another.
        plat.findViewById<View>(R.id.tvTitle2).performClick()
        settle()
        plat.findViewById<View>(R.id.tvTitle1).performClick()
        settle()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        val recommend = home.childFragmentManager.fragments.filterIsInstance<HomeRecommendFragment>().single()
        // single() is the check: exactly one HomeTabAreaPlatFragment under the recommend fragment,
        // listing the first tab's platforms.
        val page = recommend.childFragmentManager.fragments.filterIsInstance<HomeTabAreaPlatFragment>().single()
        assertEquals(listOf("应急管理学习平台", "安全监管学习平台"), platNames(page))
    }

    /** Replies that arrive after the home pages' views are gone are dropped, not drawn into nothing. */
    @Test
    fun homeRepliesAfterThePageIsGoneAreDropped() = removeBeforeReplies(HomeRecommendFragment(), HomeFragment())

    // J9 -------------------------------------------------------------------------------------
    @Test
    fun newsColumnsSubLabelsAndArticleAtStoredTextSize() {
        val activity = main()
        // Tab 1 of the bottom TabLayout is the news tab.
        activity.findViewById<android.support.design.widget.TabLayout>(R.id.main_tab).getTabAt(1)!!.select()
        settle()
        val news = newsMain(activity)
        val pager = news.view!!.findViewById<ViewPager>(R.id.baseViewPager)
        assertEquals(listOf("媒体新闻", "安全相册", "通知公告"), tabTitles(news.view!!.findViewById(R.id.baseTab)))

        // Sub-labels of 通知公告: the first is chosen at once, a tap on the other reloads the list.
        pager.currentItem = 2
        settle()
        // Page 2 of the news pager is the NewsListFragment for 通知公告.
        val notices = pageFragment(news.childFragmentManager, pager, 2) as NewsListFragment
        val labels = notices.view!!.findViewById<LinearLayout>(R.id.lin_columns)
        // The sub-labels are plain TextViews inside lin_columns.
        assertEquals(listOf("国家", "地方"), (0 until labels.childCount).map { (labels.getChildAt(it) as TextView).text.toString() })
        assertEquals(listOf("关于做好汛期安全防范工作的通知"), newsTitles(notices))
        // Tapping the second label reloads the list with that label's news.
        labels.getChildAt(1).performClick()
        settle()
        assertEquals(listOf("市安委会关于开展专项检查的通知"), newsTitles(notices))

        val media = pageFragment(news.childFragmentManager, pager, 0) as NewsListFragment
        val titles = newsTitles(media)
        assertEquals(4, titles.size)
        val index = titles.indexOf("全国安全生产月活动正式启动")
        // The row is found by the title's index in the adapter data, so the list must be laid out
        // far enough to hold it.
        val open = startedBy { (media.view!!.findViewById(R.id.recyclerView1) as RecyclerView).row(index).performClick() }!!
        assertEquals("779261136561679201", open.getStringExtra(NewsDetailActivity.NEWS_ID))

        // The stored size is set before the detail is launched; with 22 stored, the title is
        // expected at 24sp, compared in pixels to within 0.01.
        com.telbenex.base.ConfigKeep.setTextSize(22)
        val detail = launch<NewsDetailActivity>(open)
        assertEquals("全国安全生产月活动正式启动", detail.text(R.id.tvNewsTitle))
        assertTrue(detail.text(R.id.tvTime).isNotEmpty())
        assertEquals(sp(24f), detail.findViewById<TextView>(R.id.tvNewsTitle).textSize, 0.01f)
        // The article body is loaded as data with a base URL; its HTML must carry the readMain
        // name and the ReadFont(size) script.
        val html = shadowOf(detail.findViewById<android.webkit.WebView>(R.id.detailWebView)).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("readMain") && html.contains("function ReadFont(size)"))
    }

    @Test
    fun albumRowOpensImageBrowserWithItsPictures() {
        val activity = main()
        val news = newsMain(activity)
        val pager = news.view!!.findViewById<ViewPager>(R.id.baseViewPager)
        // Page 1 of the news pager is the album column.
        pager.currentItem = 1
        settle()
        val album = pageFragment(news.childFragmentManager, pager, 1) as NewsListFragment
        val index = newsTitles(album).indexOf("演练现场")
        val open = startedBy { (album.view!!.findViewById(R.id.recyclerView1) as RecyclerView).row(index).performClick() }!!
        assertEquals(MNImageBrowserActivity::class.java.name, open.component!!.className)
        // The browser is built from the intent; its content's first child is the image pager,
        // whose adapter holds this item's two pictures.
        val browser = Robolectric.buildActivity(MNImageBrowserActivity::class.java, open).setup().get()
        val images = browser.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewPager
        assertEquals(2, images.adapter!!.count)
    }

    @Test
    fun newsScreensLeftBeforeTheirColumnsArriveDoNotCrash() = removeBeforeReplies(NewsMainFragment(), NewsListFragment.newInstance("779261136561677081"))

    @Test
    fun newsListKeepsItsCategoryWhenRecreated() {
        val c = Robolectric.buildActivity(NewsPlatActivity::class.java, Intent(RuntimeEnvironment.application, NewsPlatActivity::class.java)
                .putExtra(NewsPlatActivity.NEWS_PARENT_ID, "779261136561677101").putExtra(NewsPlatActivity.NEWS_PARENT_NAME, "应急管理学习平台"))
        opened += c
        c.setup()
        settle()
        // Lays the screen out first so the pager has created page 0, then reads that page's list.
        val titles = {
            relayout(c.get())
            newsTitles(pageFragment(c.get().supportFragmentManager, c.get().findViewById(R.id.baseViewPager), 0) as NewsListFragment)
        }
        assertEquals(listOf("应急管理学习平台上线新课程"), titles())
        // After recreate() the rebuilt list must still hold the same platform's news, taken from
        // the extras the activity was given.
        c.recreate()
        settle()
        assertEquals(listOf("应急管理学习平台上线新课程"), titles())
    }

    @Test
    fun articleLoaderStopsWhenNoArticleComes() {
        val open = { id: String -> launch<NewsDetailActivity>(Intent(RuntimeEnvironment.application, NewsDetailActivity::class.java).putExtra(NewsDetailActivity.NEWS_ID, id)) }
        // An id with no article; the loading dialog must be gone afterwards.
        open("0")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        // With the server stopped, a failed load must also close the dialog and show 加载失败.
        server.stop()
        open("779261136561679201")
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("加载失败", lastToast())
    }

    // J10 ------------------------------------------------------------------------------------
    @Test
    fun platformSubscribeNeedsLoginThenToggles() {
        val activity = launch<HomePlatTabActivity>()
        val pager = activity.findViewById<ViewPager>(R.id.baseViewPager)
        assertEquals(listOf("地区号", "企业号"), tabTitles(activity.findViewById(R.id.baseTab)))
        val area = pageFragment(activity.supportFragmentManager, pager, 0) as HomeAreaPlatFragment
        val rv = area.view!!.findViewById<RecyclerView>(R.id.recyclerView1)
        assertEquals("应急管理学习平台", rv.row(0).findViewById<TextView>(R.id.tvTitle).text.toString())
        // The first row shows the platform name and a loaded image, one whose intrinsic width is
        // above 0.
        assertTrue(rv.row(0).findViewById<ImageView>(R.id.rivMain).drawable.intrinsicWidth > 0)
        val ivSub = rv.row(0).findViewById<ImageView>(R.id.ivSub)

        // Logged out, the subscribe icon shows 请先登录 and starts the login screen.
        val login = startedBy { ivSub.performClick() }!!
        assertEquals("请先登录", lastToast())
        assertEquals(UserLoginActivity::class.java.name, login.component!!.className)

        loginSeededUser()
        ivSub.performClick()
        settle()
        // The icon switches to the subed drawable and the server counts one type-2 collection; a
        // second tap reverses both.
        assertEquals(R.drawable.iv_area_platform_subed, shadowOf(ivSub.drawable).createdFromResId)
        assertEquals(1, NewsService.instance.getCollectPageList(1, 20, 2).execute().body()!!.data!!.total)
        ivSub.performClick()
        settle()
        assertEquals(R.drawable.iv_area_platform_sub, shadowOf(ivSub.drawable).createdFromResId)
        assertEquals(0, NewsService.instance.getCollectPageList(1, 20, 2).execute().body()!!.data!!.total)

        // Tapping the row opens that platform's news screen with its two columns.
        val plat = startedBy { rv.row(0).performClick() }!!
        val platNews = launch<NewsPlatActivity>(plat)
        assertEquals("应急管理学习平台", platNews.text(R.id.tvTitle))
        assertEquals(listOf("平台动态", "学习资料"), tabTitles(platNews.findViewById(R.id.baseTab)))
    }

    /** Platform lists, on the home row and the platform screen, keep their parent when recreated. */
    @Test
    fun platformListsKeepTheirParentWhenRecreated() {
        val c = Robolectric.buildActivity(HomePlatTabActivity::class.java)
        opened += c
        c.setup()
        settle()
        // recreate() runs after the first load, so the list must be rebuilt from saved state.
        c.recreate()
        settle()
        val area = pageFragment(c.get().supportFragmentManager, c.get().findViewById(R.id.baseViewPager), 0)
        assertEquals(listOf("应急管理学习平台", "安全监管学习平台"), area.view!!.findViewById<RecyclerView>(R.id.recyclerView1).names(R.id.tvTitle))

        // A bare FragmentActivity hosts the tab page alone. The page is built for parent id
        // 779261136561677079 and added with commitNow, so it exists before settle().
        val host = Robolectric.buildActivity(FragmentActivity::class.java)
        opened += host
        host.setup().get().supportFragmentManager.beginTransaction()
                .add(android.R.id.content, HomeTabAreaPlatFragment.newInstance("779261136561677079")).commitNow()
        settle()
        host.recreate()
        settle()
        // After recreation exactly one page is attached, and it still lists that parent's
        // platforms.
        val tabPage = host.get().supportFragmentManager.fragments.filterIsInstance<HomeTabAreaPlatFragment>().single()
        assertEquals(listOf("消防学习平台", "职业健康学习平台"), platNames(tabPage))
    }

    @Test
    fun platformWithoutColumnsShowsEmptyView() {
        val activity = launch<NewsPlatActivity>(Intent(RuntimeEnvironment.application, NewsPlatActivity::class.java)
                .putExtra(NewsPlatActivity.NEWS_PARENT_ID, "779261136561677104").putExtra(NewsPlatActivity.NEWS_PARENT_NAME, "职业健康学习平台"))
        // A platform with no columns shows consEmpty.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.consEmpty).visibility)
    }

    // J11 ------------------------------------------------------------------------------------
    @Test
    fun mySubscriptionsListCancelAndOpen() {
        loginSeededUser()
        // Two platforms are subscribed through the service before the screen opens; the list shows
        // them in the same order.
        NewsService.instance.addCollect("779261136561677101", 2).execute()
        NewsService.instance.addCollect("779261136561677103", 2).execute()
        val activity = launch<UserSubPlatformActivity>()
        assertEquals("我的关注", activity.text(R.id.tvTitle))
        val rv = activity.findViewById<RecyclerView>(R.id.recyclerView1)
        val names = { (rv.adapter as BaseQuickAdapter<*, *>).data.map { (it as ChildCategory).name } }
        assertEquals(listOf("应急管理学习平台", "消防学习平台"), names())
        assertEquals("应急管理学习平台", rv.row(0).findViewById<TextView>(R.id.tvMainTitle).text.toString())

        // Cancelling removes the row on screen and on the server, leaving a total of 1.
        rv.row(0).findViewById<View>(R.id.ivSub).performClick()
        settle()
        assertEquals(listOf("消防学习平台"), names())
        assertEquals(1, NewsService.instance.getCollectPageList(1, 20, 2).execute().body()!!.data!!.total)

        // The remaining row opens its platform's news screen with its id.
        val open = startedBy { rv.row(0).performClick() }!!
        assertEquals(NewsPlatActivity::class.java.name, open.component!!.className)
        assertEquals("779261136561677103", open.getStringExtra(NewsPlatActivity.NEWS_PARENT_ID))
    }

    @Test
    fun twoCancelsBeforeTheFirstReplyRemoveTheirOwnRows() {
        loginSeededUser()
        // Three platforms are subscribed, so rows 0 and 1 are the first two.
        listOf("779261136561677101", "779261136561677102", "779261136561677103").forEach { NewsService.instance.addCollect(it, 2).execute() }
        val rv = launch<UserSubPlatformActivity>().findViewById<RecyclerView>(R.id.recyclerView1)
        rv.row(0).findViewById<View>(R.id.ivSub).performClick()
        awaitCalls()
        // The second tap comes before settle(), while the first cancel is still pending, so row 1
        // is still the second subscription.
        rv.row(1).findViewById<View>(R.id.ivSub).performClick()
        settle()
        // Only the third platform remains, so each reply removed its own item; removing by
        // position instead could hit 消防学习平台 once row 0 is gone.
        assertEquals(listOf("消防学习平台"), (rv.adapter as BaseQuickAdapter<*, *>).data.map { (it as ChildCategory).name })
    }
}
