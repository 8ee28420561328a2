/*
 * Drives the course screens end to end under Robolectric. Each test launches an activity or the
 * main tab, lets pending work run with settle(), then reads titles and texts out of the laid-out
 * lists through the CourseViews helpers. Screens talk to the `server` inherited from AppTest. Some
 * tests change its data first, through service calls for orders and payments, or by editing
 * store() in place by reflection. Video tests keep a fixed order: tap an hour, accept the
 * tips_not_wifi dialog, then move the main looper's clock on with play().
 */
package com.jalletro

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v4.app.FragmentActivity
import android.support.v4.view.ViewPager
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.webkit.JsResult
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.draleria.common.activity.RefreshPagingBaseActivity
import com.draleria.common.fragment.RefreshPagingBaseFragment
import com.jalletro.ui.MainTabActivity
import com.jalletro.ui.examination.BaseWebExamActivity
import com.jalletro.ui.examination.ExamQuestionActivity
import com.jalletro.ui.home.BaseWebContentActivity
import com.jalletro.ui.home.LiveListActivity
import com.jalletro.ui.news.NewsDetailActivity
import com.jalletro.ui.schedule.BaseVideoPlayer
import com.jalletro.ui.schedule.ScheduleCateComActivity
import com.jalletro.ui.schedule.ScheduleClassDetailActivity
import com.jalletro.ui.schedule.ScheduleClassHourListFragment
import com.jalletro.ui.schedule.ScheduleComFragment
import com.jalletro.ui.schedule.ScheduleDetailActivity
import com.jalletro.ui.schedule.ScheduleListActivity
import com.jalletro.ui.schedule.ScheduleRecomMixFragment
import com.jalletro.ui.schedule.ScheduleRecomMoreListActivity
import com.jalletro.ui.schedule.StudyMainFragment
import com.jalletro.ui.schedule.StudyScheduleFragment
import com.jalletro.ui.schedule.TeacherScheduleListFragment
import com.jalletro.ui.user.UserAgreeMentActivity
import com.jalletro.ui.user.UserAnswerQuesActivity
import com.jalletro.ui.user.UserClassActivity
import com.jalletro.ui.user.UserSchedule1Activity
import com.jalletro.ui.user.UserScheduleActivity
import com.telbenex.bean.ScheduleBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import com.jalletro.CourseViews.all
import com.jalletro.CourseViews.findText
import com.jalletro.CourseViews.recycler
import com.jalletro.CourseViews.row
import com.jalletro.CourseViews.rowTitles
import com.jalletro.CourseViews.rows
import com.jalletro.CourseViews.texts

/** Jobs 12-15, 17, 18, 20, 21: course centre, study tab, course detail and playing, live, classes, bought courses, exams. */
class CourseTest : AppTest() {

    @Test
    fun courseCentreWalksThreeCategoryLevelsToTheCourseList() {
        // An empty intentName opens the centre with every level already filled before any tap, so
        // the first row of each level is chosen on open.
        val a = launch<ScheduleCateComActivity>(Intent().putExtra("intentName", ""))
        assertEquals("选课中心", a.text(R.id.tvTitle))
        val labels = a.findViewById<ViewGroup>(R.id.linFisrt)
        // Each top label is a view group; its first non-empty text is taken as the label's name.
        assertEquals(listOf("安全生产", "职业技能"), (0 until labels.childCount).map { texts(labels.getChildAt(it)).first() })
        assertEquals(listOf("法律法规", "应急管理"), rowTitles(a.findViewById(R.id.childRecycleview)))
        assertEquals(listOf("安全生产法", "职业病防治"), rowTitles(a.findViewById(R.id.thirdRecycleview)))
        val courses = a.findViewById<RecyclerView>(R.id.recyclerView1)
        assertTrue(texts(courses.row("安全生产法解读")).containsAll(listOf("讲师：王建国", "总课时数：3", "免费")))

        // Choosing the second third-level column replaces the courses; the same `courses` view is
        // read again, so the adapter must be refilled, not swapped for a new list.
        a.findViewById<RecyclerView>(R.id.thirdRecycleview).row("职业病防治").performClick(); settle()
        assertEquals(listOf("职业病防治要点"), rowTitles(courses))
        assertTrue(texts(courses.row("职业病防治要点")).contains("49.00"))

        // A second-level column with no third level hides the third list (GONE) and shows its own
        // courses directly.
        a.findViewById<RecyclerView>(R.id.childRecycleview).row("应急管理").performClick(); settle()
        assertEquals(View.GONE, a.findViewById<View>(R.id.thirdRecycleview).visibility)
        assertEquals(listOf("应急预案编制实务"), rowTitles(courses))

        // Switching the top label reloads both lower levels from that label's first child, as the
        // two asserts after it show.
        labels.getChildAt(1).findText("职业技能")!!.performClick(); settle()
        assertEquals(listOf("电工", "焊工"), rowTitles(a.findViewById(R.id.childRecycleview)))
        assertEquals(listOf("低压电工"), rowTitles(a.findViewById(R.id.thirdRecycleview)))
        // The list shows the price the course sells at, as its detail does.
        assertTrue(texts(courses.row("低压电工实操")).contains("159.00"))
        // launchDetail builds a separate detail screen for course 103, so the price in the list is
        // compared with the detail's tvPrice.
        assertEquals("159.00", launchDetail("103").get().text(R.id.tvPrice))
        courses.row("低压电工实操").performClick()
        // The tap only records an intent in the shadow; nothing is launched. The intent must carry
        // the course as a serialized ScheduleBean with id 103.
        val detail = shadowOf(a).nextStartedActivity
        assertEquals(ScheduleDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("103", (detail.getSerializableExtra("scheduleBean") as ScheduleBean).id)
    }

    @Test
    fun courseCentreBearsATopColumnWithoutChildrenAndARootWithoutTopColumns() {
        // Removes the children of column 12 from the server data before launch, so the centre
        // reads the reduced tree.
        dropColumns("12")
        val a = launch<ScheduleCateComActivity>(Intent().putExtra("intentName", ""))
        a.findViewById<ViewGroup>(R.id.linFisrt).getChildAt(1).findText("职业技能")!!.performClick(); settle()
        // No child or third column, and the courses of the column left are gone.
        assertEquals(emptyList<String>(), rowTitles(a.findViewById(R.id.childRecycleview)))
        assertEquals(View.GONE, a.findViewById<View>(R.id.thirdRecycleview).visibility)
        // Checked through the adapter's data, because an empty list leaves no rows to lay out.
        assertEquals(0, (a.findViewById<RecyclerView>(R.id.recyclerView1).adapter as BaseQuickAdapter<*, *>).data.size)

        // Drops every column under 1 on top of the earlier removal, so a fresh centre builds no
        // labels at all.
        dropColumns("1")
        val empty = launch<ScheduleCateComActivity>(Intent().putExtra("intentName", ""))
        assertEquals(0, empty.findViewById<ViewGroup>(R.id.linFisrt).childCount)
    }

    @Test
    fun studyTabShowsRecommendationsAndATeachersCourses() {
        val main = launch<MainTabActivity>()
        // Page 2 of the main pager is the study tab; settle() after the switch lets its fragments
        // attach.
        main.findViewById<ViewPager>(R.id.main_viewpager).currentItem = 2; settle()
        // single() also asserts that exactly one StudyMainFragment is attached.
        val study = main.supportFragmentManager.fragments.filterIsInstance<StudyMainFragment>().single()
        val pages = study.childFragmentManager.fragments
        val mix = pages.filterIsInstance<ScheduleRecomMixFragment>().single().view!!
        assertEquals(listOf("安全生产法解读", "应急预案编制实务", "低压电工实操"), rowTitles(mix.findViewById(R.id.recyclerView)))
        val teachers = mix.findViewById<RecyclerView>(R.id.recyclerView1)
        // Two teacher rows show on the tab, while the full teacher list opened below holds three.
        assertEquals(2, rows(teachers).size)
        assertTrue(texts(rows(teachers)[1]).contains("李文静"))
        assertEquals(listOf("新员工安全入职班", "应急管理提升班", "低压电工取证班"), rowTitles(mix.findViewById(R.id.recyclerView2)))
        // No loginSeededUser() call is made in this test, and the company page shows its
        // tv_empty11 text.
        assertEquals("请加入你的企业", pages.filterIsInstance<ScheduleComFragment>().single().view!!.findViewById<TextView>(R.id.tv_empty11).text.toString())
        // getMAdapter() exposes the study list's adapter; two items are expected in its data.
        assertEquals(2, pages.filterIsInstance<StudyScheduleFragment>().single().getMAdapter().data.size)

        mix.findViewById<View>(R.id.tvMore1).performClick()
        // The started intent is launched for real so the list screen can be read.
        val teacherList = launch<ScheduleRecomMoreListActivity>(shadowOf(main).nextStartedActivity)
        assertEquals("教师列表", teacherList.text(R.id.tvTitle))
        assertEquals(3, rows(teacherList.recycler()).size)

        // Tapping a teacher opens the same list activity in course mode, holding that teacher's
        // courses.
        teachers.row("王建国").performClick()
        val mine = launch<ScheduleRecomMoreListActivity>(shadowOf(main).nextStartedActivity)
        assertEquals("课程列表", mine.text(R.id.tvTitle))
        assertEquals(listOf("安全生产法解读", "电工基础理论"), rowTitles(mine.recycler()))
    }

    @Test
    fun recommendationsRemovedBeforeTheirRepliesArriveStayQuiet() = removeBeforeReplies(ScheduleRecomMixFragment())

    @Test
    fun courseListsStopRefreshingAndSaySoWhenTheServerIsGone() {
        loginSeededUser()
        val more = { type: Int -> launch<ScheduleRecomMoreListActivity>(Intent().putExtra("categoryId", "王建国").putExtra("type", type)) }
        // Eight list screens are opened while the server is up; it is then stopped so every
        // refresh below fails.
        val screens = listOf(launch<ScheduleListActivity>(Intent().putExtra(ScheduleListActivity.TYPE, "")),
                more(0), more(1), more(2), launch<UserSchedule1Activity>(), launch<UserScheduleActivity>(), launch<UserClassActivity>(), launch<LiveListActivity>())
        server.stop()
        for (screen in screens) {
            val swipe = screen.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
            // The spinner is forced on first, so the check only passes if the failing refresh
            // turns it off.
            swipe.isRefreshing = true
            // Clears the toast record so lastToast() reports only this screen's message. Screens
            // that are not a RefreshPagingBaseActivity must hold exactly one
            // RefreshPagingBaseFragment, whose refresh() is called instead.
            ShadowToast.reset()
            (screen as? RefreshPagingBaseActivity<*, *>)?.refresh()
                    ?: screen.supportFragmentManager.fragments.filterIsInstance<RefreshPagingBaseFragment<*, *>>().single().refresh()
            settle()
            // Both results sit in one list so a failure shows the spinner state and the toast
            // together, labelled with the screen's class name.
            assertEquals(screen.javaClass.simpleName, listOf(false, "加载失败"), listOf(swipe.isRefreshing, lastToast()))
        }
    }

    @Test
    fun courseDetailShowsInfoAndClassHours() {
        val a = launchDetail("101").get()
        assertEquals("安全生产法解读", a.text(R.id.tvVideoTitle))
        assertEquals("讲师：王建国", a.text(R.id.tvTeacher))
        assertEquals("总课时数：3", a.text(R.id.tvTotalLearn))
        // Course 101 is free: its price text is empty and tvPay is hidden.
        assertEquals("", a.text(R.id.tvPrice))
        assertEquals(View.GONE, a.findViewById<View>(R.id.tvPay).visibility)
        // The hour list starts with the trailer row, then the three lectures in order.
        assertEquals(listOf("预告片", "第一讲 总则", "第二讲 生产经营单位的安全生产保障", "第三讲 法律责任"), rowTitles(hours(a)))
        // The teacher's introduction may be on any page of the pager, so every text under it is
        // searched.
        assertTrue(texts(a.findViewById(R.id.baseViewPager)).any { it.contains("注册安全工程师，从事安全生产培训二十年。") })
        a.findViewById<View>(R.id.ivShare).performClick()
        // Sharing starts no activity.
        assertEquals(null, shadowOf(a).nextStartedActivity)
    }

    @Test
    fun courseDetailRecreatedKeepsItsInfoAndClassHours() {
        // recreate() runs before settle(), so the new instance must load its list and introduction
        // itself.
        val a = launchDetail("101").recreate().get()
        settle()
        assertEquals(listOf("预告片", "第一讲 总则", "第二讲 生产经营单位的安全生产保障", "第三讲 法律责任"), rowTitles(hours(a)))
        assertTrue(texts(a.findViewById(R.id.baseViewPager)).any { it.contains("注册安全工程师，从事安全生产培训二十年。") })
    }

    @Test
    fun teacherCourseListRecreatedKeepsOneListOfTheSameTeacher() {
        val controller = Robolectric.buildActivity(ScheduleRecomMoreListActivity::class.java, Intent().putExtra("categoryId", "201").putExtra("type", 2))
        opened += controller
        // Built by hand rather than through launch() so recreate() can be called on the
        // controller; it is still added to `opened` like the launched screens.
        val a = controller.setup().recreate().get()
        settle()
        assertEquals("课程列表", a.text(R.id.tvTitle))
        // single() fails if recreation left a second TeacherScheduleListFragment attached.
        assertEquals(listOf("安全生产法解读", "电工基础理论"), rowTitles(a.supportFragmentManager.fragments.filterIsInstance<TeacherScheduleListFragment>().single().view!!.recycler()))
    }

    @Test
    fun courseDetailsLeftBeforeTheirDetailArrivesStayQuiet() {
        // The server answers only once both screens are gone.
        synchronized(store()) {
            Robolectric.buildActivity(ScheduleDetailActivity::class.java,
                    Intent().putExtra("scheduleBean", ScheduleBean().apply { id = "101" })).setup().pause().stop().destroy()
            Robolectric.buildActivity(ScheduleClassDetailActivity::class.java,
                    Intent().putExtra("courseId", "102").putExtra("trainClassId", "402")).setup().pause().stop().destroy()
        }
        // Pending replies run here, after both screens are destroyed; the test passes if nothing
        // throws.
        settle()
    }

    @Test
    fun freeHourResumesAtSavedSecondSavesOnLeavingAndReportsTheEnd() {
        loginSeededUser()
        val first = launchDetail("101")
        // Tapping a lecture brings up the tips_not_wifi dialog, which must be accepted before
        // playback starts.
        hours(first.get()).row("第一讲 总则").performClick(); settle()
        confirmNotOnWifi()
        play(30)
        // Positions are in milliseconds. After 30 s of clock, dividing by 1000 gives 29 or 30, so
        // anything from 29 up is accepted.
        val saved = first.get().findViewById<BaseVideoPlayer>(R.id.videoPlayer).currentPositionWhenPlaying / 1000
        assertTrue("$saved", saved >= 29)
        // Switching hours saves the one being left under its own id; the next one starts at 0.
        hours(first.get()).row("第二讲 生产经营单位的安全生产保障").performClick(); settle()
        confirmNotOnWifi()
        play(0)
        assertEquals(0, first.get().findViewById<BaseVideoPlayer>(R.id.videoPlayer).currentPositionWhenPlaying / 1000)
        // pause() is the leaving step in the test name, run before a second detail screen is
        // opened.
        first.pause(); settle()

        val again = launchDetail("101").get()
        hours(again).row("第一讲 总则").performClick(); settle()
        confirmNotOnWifi()
        play(0)
        // The first lecture now starts at the second that was saved when it was left, for example
        // 29 or 30.
        assertEquals(saved, again.findViewById<BaseVideoPlayer>(R.id.videoPlayer).currentPositionWhenPlaying / 1000)
        // 45 more seconds run it to its end, which reports completion with a toast.
        play(45); settle()
        assertEquals("本课时已学完", lastToast())
    }

    @Test
    fun liveListShowsLivesAndOpensTheLivePage() {
        val a = launch<LiveListActivity>()
        assertEquals("直播列表", a.text(R.id.tvTitle))
        assertEquals(listOf("危化品企业安全管理直播", "应急演练现场直播", "电气火灾预防回放"), rowTitles(a.recycler()))
        assertTrue(texts(a.recycler().row("应急演练现场直播")).contains("讲师：李文静"))
        // The live row opens a web page, passing its title and URL as extras.
        a.recycler().row("危化品企业安全管理直播").performClick()
        val web = shadowOf(a).nextStartedActivity
        assertEquals("直播详情", web.getStringExtra(BaseWebContentActivity.TITLENAME))
        assertEquals("http://live.example/index.html", web.getStringExtra(BaseWebContentActivity.WEB_URL))
    }

    @Test
    fun myClassesOpenTheClassPageWhoseBridgeOpensAClassCourseThatSavesTheHourLeftAndFinishesAnHour() {
        loginSeededUser()
        // Enrollment 501 is marked paid before the screen opens, so the class list includes the
        // paid class.
        markPaid("enrollId" to "501")
        // fromMine taps tvMyClass on main page 4 and returns the intent that tap started.
        val classes = launch<UserClassActivity>(fromMine(R.id.tvMyClass))
        assertEquals("我的班级", classes.text(R.id.tvTitle))
        val row = classes.recycler().row("应急管理提升班")
        assertTrue(texts(row).containsAll(listOf("起止时间:2030-08-01 - 2030-08-31", "班主任：李文静")))
        row.performClick()
        val page = launch<BaseWebContentActivity>(shadowOf(classes).nextStartedActivity)
        assertEquals("应急管理提升班", page.text(R.id.tvTitle))
        // The page's JavaScript bridge is read from its private field, and its courseDetail method
        // is called with the JSON a page would pass: course 102 in class 402.
        bridge(page).javaClass.getMethod("courseDetail", String::class.java).invoke(bridge(page), "{\"courseId\":\"102\",\"classId\":\"402\"}")
        settle()
        val course = launch<ScheduleClassDetailActivity>(shadowOf(page).nextStartedActivity)
        assertEquals("应急预案编制实务", course.text(R.id.tvVideoTitle))
        // The class holds the course, so no buy button shows even though the course is paid.
        assertEquals(View.GONE, course.findViewById<View>(R.id.tvPay).visibility)
        // A paid course held only through the paid class. Switching hours saves the one left under its own id.
        hours(course).row("第一讲 风险评估").performClick(); settle()
        confirmNotOnWifi()
        play(19)
        // Read before switching, so it is the second the first hour had reached, about 19.
        val reached = course.findViewById<BaseVideoPlayer>(R.id.videoPlayer).currentPositionWhenPlaying / 1000
        hours(course).row("第二讲 预案编制要点").performClick(); settle()
        confirmNotOnWifi()
        // Reads the stored position of an hour in class 402 from the service; the second value of
        // the reply's data is that position.
        val record = { hour: String -> com.jalletro.http.EduonlineService.instance.getBJClassHourVideo(hour, "402").execute().body()!!.data!!.second }
        // The hour left is stored at the second it reached, and the hour just opened is still at
        // 0.
        assertEquals(listOf(reached, 0), listOf(record("10201"), record("10202")))
        // The hour played to the end is recorded.
        play(65); settle()
        // The hour's end is reported with the same toast as the free course.
        assertEquals("本课时已学完", lastToast())
    }

    @Test
    fun questionPageDropsAProfileReplyAfterItIsClosed() {
        loginSeededUser()
        // The server answers only once the screen is gone.
        synchronized(store()) { Robolectric.buildActivity(UserAnswerQuesActivity::class.java).setup().pause().stop().destroy() }
        settle()
    }

    @Test
    fun myCoursesListBoughtCoursesWithTheirPrice() {
        loginSeededUser()
        // Creates an order for course 102 through the service and takes its id from the reply.
        val orderId = com.jalletro.http.OrderService.instance.schCreateOrder("102", 2, 1, 1, "").execute().body()!!.data!!
        // Marking that order paid makes the course count as bought.
        markPaid("orderId" to orderId)
        val mine = launch<UserSchedule1Activity>(fromMine(R.id.ivMyWork))
        assertEquals("我的课程", mine.text(R.id.tvTitle))
        val row = mine.recycler().row("应急预案编制实务")
        assertTrue(texts(row).containsAll(listOf("99.00", "讲师：李文静")))
        row.performClick()
        assertEquals(ScheduleDetailActivity::class.java.name, shadowOf(mine).nextStartedActivity.component!!.className)
    }

    @Test
    fun dailyPracticeOpensTheExamPageOtherCardsAreNotOpenAndQualificationPageShows() {
        loginSeededUser()
        val answer = launch<UserAnswerQuesActivity>(fromMine(R.id.ivMyQues))
        assertEquals("我要答题", answer.text(R.id.tvTitle))
        assertEquals("学员小安", answer.text(R.id.tvUserName))
        // cardView1 opens an in-app web page; its last loaded URL must carry the Authentication
        // parameter after the type.
        answer.tap(R.id.cardView1)
        val exam = launch<BaseWebContentActivity>(shadowOf(answer).nextStartedActivity)
        val url = shadowOf(exam.findViewById<WebView>(R.id.webContent)).lastLoadedUrl
        assertTrue(url, url.startsWith("https://main.h5.example/#/pages/shitilist/shitilist?type=meiriyilian&Authentication="))
        // The page's own top bar is hidden.
        assertEquals(View.GONE, exam.findViewById<View>(R.id.topView).visibility)
        answer.tap(R.id.cardView2)
        // The second card opens nothing; it only shows this dialog.
        assertEquals("暂未开放，敬请期待", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())

        val main = launch<MainTabActivity>()
        // tvZiZhikao on the main screen opens a web page titled 安全工程师 with the right menu hidden.
        main.tap(R.id.tvZiZhikao)
        val page = launch<BaseWebContentActivity>(shadowOf(main).nextStartedActivity)
        assertEquals("安全工程师", page.text(R.id.tvTitle))
        assertEquals(View.GONE, page.findViewById<View>(R.id.ivRightMenu).visibility)
    }

    /** The web pages load no insecure content into secure ones, send the token over https and let alerts return. */
    @Test
    fun examPagesAreSecureAndAlertsReturn() {
        loginSeededUser()
        val page = launch<BaseWebContentActivity>(Intent().putExtra(BaseWebContentActivity.WEB_URL, "https://m.edu.example/a.html").putExtra(BaseWebContentActivity.TITLENAME, "").putExtra(BaseWebContentActivity.ID, ""))
        // BaseWebExamActivity builds its URL itself; only its https scheme is checked.
        val exam = launch<BaseWebExamActivity>()
        val examWeb = exam.findViewById<WebView>(R.id.webContent)
        assertTrue(shadowOf(examWeb).lastLoadedUrl.startsWith("https://"))
        val article = launch<NewsDetailActivity>(Intent().putExtra(NewsDetailActivity.NEWS_ID, "x")).findViewById<WebView>(R.id.detailWebView)
        val agreement = launch<UserAgreeMentActivity>(Intent().putExtra("articlecategoryName", "").putExtra("id", "x")).findViewById<WebView>(R.id.webContent)
        for (web in listOf(page.findViewById(R.id.webContent), examWeb, article, agreement)) {
            var returned = false
            // `returned` stays false unless the client confirms the alert, since confirm() sets
            // the result true before the receiver is called.
            val result = JsResult(object : JsResult.ResultReceiver { override fun onJsResultComplete(r: JsResult) { returned = r.result } })
            // onJsAlert must report the alert handled and confirm it, so a page's alert() call
            // returns. The check runs on all four web views.
            assertTrue(shadowOf(web).webChromeClient.onJsAlert(web, "", "ok", result))
            assertTrue(returned)
        }
        // Mixed content is checked only on the first page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, page.findViewById<WebView>(R.id.webContent).settings.mixedContentMode)

        // 我的题库 shows each option's text.
        val questions = launch<ExamQuestionActivity>()
        // Reads the first option row's text directly rather than through rowTitles.
        assertEquals("A.答案答案答案答案答案答案", questions.findViewById<RecyclerView>(R.id.optionsView).row(0).findViewById<TextView>(R.id.radio_text).text.toString())
    }

    @Test
    fun refusals() {
        // Logged out: buying asks to log in first.
        val guest = launchDetail("102").get()
        // Course 102 shows its 99.00 price even to a guest.
        assertEquals("99.00", guest.text(R.id.tvPrice))
        guest.tap(R.id.tvPay)
        assertEquals("请先登录", lastToast())
        // Logged in, unbought: a paid class hour is refused.
        loginSeededUser()
        val a = launchDetail("102").get()
        // Once logged in, the unbought course still shows tvPay.
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.tvPay).visibility)
        hours(a).row("第一讲 风险评估").performClick(); settle()
        // Tapping a paid hour is refused with this dialog, before any tips_not_wifi prompt.
        assertEquals("课程为收费课程，播放前请先购买", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
    }

    // ---- helpers ----

    private fun launchDetail(id: String) = Robolectric.buildActivity(ScheduleDetailActivity::class.java,
            Intent().putExtra("scheduleBean", ScheduleBean().apply { this.id = id })).setup().also { settle() }

    /**
     * Exactly one ScheduleClassHourListFragment must be attached; its list is found by recycler().
     */
    private fun hours(a: FragmentActivity): RecyclerView =
            a.supportFragmentManager.fragments.filterIsInstance<ScheduleClassHourListFragment>().single().view!!.recycler()

    /**
     * Fails if the latest dialog is not the tips_not_wifi prompt, then accepts it with the
     * positive button.
     */
    private fun confirmNotOnWifi() {
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(org.robolectric.RuntimeEnvironment.application.getString(R.string.tips_not_wifi), shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun play(seconds: Long) {
        // First runs what is already due on the main looper, then moves its clock on by `seconds`,
        // running everything scheduled in that span; play(0) only does the first step.
        shadowOf(Looper.getMainLooper()).idle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))
    }

    /**
     * Opens a main screen, switches to pager page 4, taps the given view there and returns the
     * intent that tap started.
     */
    private fun fromMine(id: Int): Intent {
        val main = launch<MainTabActivity>()
        main.findViewById<ViewPager>(R.id.main_viewpager).currentItem = 4; settle()
        main.findViewById<View>(id).performClick(); settle()
        return shadowOf(main).nextStartedActivity
    }

    /** The stand-in server has no route to change its columns, so the children of parentId are dropped in place. */
    private fun dropColumns(parentId: String) {
        // Looks up a field declared on the object's own class by name and makes it accessible.
        fun Any.field(name: String) = javaClass.getDeclaredField(name).apply { isAccessible = true }
        // store()'s field s holds the data; its courseColumns list is edited in place, so later
        // requests see the change.
        val seed = store().field("s").get(store())
        (seed.field("courseColumns").get(seed) as MutableList<*>).removeIf { it!!.field("parentId").get(it) == parentId }
    }

    /**
     * Reads the page's private bridge field; !! fails if it is null.
     */
    private fun bridge(page: BaseWebContentActivity): Any =
            BaseWebContentActivity::class.java.getDeclaredField("bridge").apply { isAccessible = true }.get(page)!!
}

/** View helpers shared by CourseTest and PayTest. */
object CourseViews {
    /**
     * Searches the whole window from the decor view down.
     */
    fun Activity.recycler(): RecyclerView = window.decorView.recycler()

    /**
     * The walk is depth-first, self first; the first RecyclerView with either id wins, and first()
     * throws if there is none.
     */
    fun View.recycler(): RecyclerView = all().filterIsInstance<RecyclerView>().first { it.id == R.id.recyclerView1 || it.id == R.id.recyclerView }

    /**
     * Preorder list of this view and all its descendants; a plain view yields just itself.
     */
    fun View.all(): List<View> = listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /**
     * Texts of every TextView within v, v included, in tree order, with blanks dropped.
     */
    fun texts(v: View): List<String> = v.all().filterIsInstance<TextView>().map { it.text.toString() }.filter { it.isNotEmpty() }

    /**
     * Matches exact text only; returns null when none matches.
     */
    fun View.findText(t: String): View? = all().firstOrNull { it is TextView && it.text.toString() == t }

    /** Lays the list out on a tall screen so every row is a real child. */
    fun rows(rv: RecyclerView): List<View> {
        // Laying out at 1080x6000 attaches every row that fits in that height; rows below 6000 px
        // would still be missing.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 6000)
        // Keeps only child view groups with some text, so spacers and empty views drop out.
        return (0 until rv.childCount).map { rv.getChildAt(it) }.filter { it is ViewGroup && texts(it).isNotEmpty() }
    }

    /**
     * Checked in this order: a row's title is the first of these ids it contains.
     */
    private val titleIds = listOf(R.id.tvTitle, R.id.tv_name, R.id.tvName, R.id.tvHourName, R.id.tvTeacherName)

    /**
     * A course row with tvTitle gives that text; a row holding none of the first four ids falls to
     * tvTeacherName; a row with none of them makes first() throw.
     */
    fun rowTitles(rv: RecyclerView): List<String> =
            rows(rv).map { row -> titleIds.mapNotNull { row.findViewById<TextView>(it) }.first().text.toString() }

    /**
     * First row containing a TextView whose text is exactly t; throws if no row has it.
     */
    fun RecyclerView.row(t: String): View = rows(this).first { it.findText(t) != null }
}
