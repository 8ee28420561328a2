/*
 * Drives settings screens in Robolectric and checks the ConfigKeep values, toasts, dialogs and
 * files they change. fromSettings opens UserSettingActivity, clicks a row, asserts which activity
 * it started and launches that activity. laidOut gives a screen real view sizes, so touches on the
 * font slider land at known positions. Confirmation flows go through the latest support
 * AlertDialog: its positive button is clicked and then settle runs.
 */
package com.jalletro

import android.app.Activity
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.support.design.widget.TabLayout
import android.support.v7.app.AlertDialog
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.jalletro.ui.MainTabActivity
import com.jalletro.ui.ShareActivity
import com.jalletro.ui.news.NewsDetailActivity
import com.jalletro.ui.user.AboutUsActivity
import com.jalletro.ui.user.ReportCommentActivity
import com.jalletro.ui.user.SettingTextSizeActivity
import com.jalletro.ui.user.UserLogOffActivity
import com.jalletro.ui.user.UserSettingActivity
import com.telbenex.base.ConfigKeep
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

/** Jobs 28-33: text size, clear cache, about us, log-off request, feedback, share. */
class SettingsTest : AppTest() {

    /** Taps a settings row and opens the screen it starts. */
    private inline fun <reified T : Activity> fromSettings(row: Int): T {
        // Each call launches a fresh settings screen, so tests do not share one.
        val settings = launch<UserSettingActivity>()
        settings.findViewById<View>(row).performClick()
        val intent = shadowOf(settings).nextStartedActivity
        // Fails early with the class name if the row starts some other screen.
        assertEquals(T::class.java.name, intent.component!!.className)
        return launch(intent)
    }

    private fun laidOut(activity: Activity): Activity {
        val m = activity.resources.displayMetrics
        val decor = activity.window.decorView
        // Without a measure and layout pass the views have zero width and height. Then
        // slider.height / 2 and the last-stop x would not hit the slider.
        decor.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY))
        decor.layout(0, 0, m.widthPixels, m.heightPixels)
        return activity
    }

    /** A touch as the slider receives it, in its own coordinates. */
    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        // Down time and event time are both now, and meta state is 0. The coordinates are in the
        // view's own space.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0))
    }

    /**
     * The cast fails if the latest dialog is not a support AlertDialog.
     */
    private fun supportDialog() = ShadowDialog.getLatestDialog() as AlertDialog

    private fun confirm() {
        supportDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /**
     * Converts sp to pixels with the app's display metrics. Expected sizes can then be compared
     * with TextView.textSize, which is in pixels.
     */
    private fun sp(size: Float) = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
            RuntimeEnvironment.application.resources.displayMetrics)

    // J28 ------------------------------------------------------------------------------------
    @Test
    fun textSizeSliderStoresSizeUsedByNewsDetail() {
        val screen = fromSettings<SettingTextSizeActivity>(R.id.tvTextSize)
        val slider = laidOut(screen).findViewById<View>(R.id.mFontSlider)
        val y = slider.height / 2f
        // Width minus 30 dp is near the slider's right end. For example, at density 1 and width
        // 320 px this is 290 px. The test expects a tap there to store 22.
        val lastStop = screen.resources.displayMetrics.widthPixels - 30 * screen.resources.displayMetrics.density
        touch(slider, MotionEvent.ACTION_DOWN, lastStop, y)
        touch(slider, MotionEvent.ACTION_UP, lastStop, y)
        assertEquals(22, ConfigKeep.textSize)
        assertEquals(sp(22f), screen.findViewById<TextView>(R.id.tv_textview).textSize, 0.01f)

        val detail = launch<NewsDetailActivity>(Intent(screen, NewsDetailActivity::class.java)
                .putExtra(NewsDetailActivity.NEWS_ID, "779261136561679201"))
        // The test expects the news title at 24 sp while the stored size is 22.
        assertEquals(sp(24f), detail.findViewById<TextView>(R.id.tvNewsTitle).textSize, 0.01f)
    }

    @Test
    fun pressOutsideSliderRowChangesNothing() {
        val screen = launch<SettingTextSizeActivity>()
        val slider = laidOut(screen).findViewById<View>(R.id.mFontSlider)
        // This point is 100 px below the slider's bottom, outside its row. 18 is what textSize
        // reads when the touches change nothing.
        val below = slider.height + 100f
        touch(slider, MotionEvent.ACTION_DOWN, 40f, below)
        touch(slider, MotionEvent.ACTION_UP, 40f, below)
        assertEquals(18, ConfigKeep.textSize)
    }

    // J29 ------------------------------------------------------------------------------------
    @Test
    fun clearCacheShowsProgressThenEmptySize() {
        // Writes 5 × 1024 = 5120 bytes into the cache dir, so the shown size starts above 0K.
        val junk = File(RuntimeEnvironment.application.cacheDir, "junk.bin").apply { writeBytes(ByteArray(5 * 1024)) }
        val settings = launch<UserSettingActivity>()
        assertTrue(settings.text(R.id.tv_cache) != "0K")
        settings.findViewById<View>(R.id.tvClear).performClick()
        val progress = ShadowDialog.getLatestDialog() as ProgressDialog
        assertEquals("正在清除缓存...", shadowOf(progress).message.toString())
        // Waits 1.5 s of wall time, then runs what was posted to the main looper. Only then are
        // the dialog, the file and the label read.
        Thread.sleep(1500)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(progress.isShowing)
        assertFalse(junk.exists())
        assertEquals("0K", settings.text(R.id.tv_cache))
    }

    // J30 ------------------------------------------------------------------------------------
    @Test
    fun aboutUsShowsVersionAndServerText() {
        val about = fromSettings<AboutUsActivity>(R.id.tvAbout)
        assertEquals("关于我们", about.text(R.id.tvTitle))
        assertEquals("版本号: V 1.0", about.text(R.id.tv_build))
        // The about text arrives through loadDataWithBaseURL, and the shadow keeps the last data
        // passed to it.
        val html = shadowOf(about.findViewById<android.webkit.WebView>(R.id.web_content)).lastLoadDataWithBaseURL.data
        assertTrue(html.contains("专注于安全生产教育培训"))
    }

    // J31 ------------------------------------------------------------------------------------
    @Test
    fun logOffRequestNeedsReasonThenIsSubmitted() {
        // The log-off request is sent for a logged-in user.
        loginSeededUser()
        val screen = fromSettings<UserLogOffActivity>(R.id.tvZhuxiao)
        screen.tap(R.id.tvCommit)
        // An empty reason is refused with a toast before any dialog opens.
        assertEquals("请输入申请注销原因", lastToast())

        screen.type(R.id.et_reason, "不再使用")
        screen.tap(R.id.tvCommit)
        assertEquals("确定注销当前账号？", supportDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm()
        // Advances the main looper clock by 1.6 s, so delayed work posted after the submit runs
        // before the toast and finish are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600))
        assertEquals("提交成功，审核中...", lastToast())
        assertTrue(screen.isFinishing)
    }

    // J32 ------------------------------------------------------------------------------------
    @Test
    fun feedbackNeedsTextThenShowsServerAnswer() {
        loginSeededUser()
        val screen = fromSettings<ReportCommentActivity>(R.id.tvJubao)
        screen.tap(R.id.tv_commit)
        assertEquals("请留下您宝贵意见~", lastToast())

        screen.type(R.id.et_content, "视频加载有点慢")
        screen.tap(R.id.tv_commit)
        assertEquals("确定提交反馈？", supportDialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        // Clears earlier toasts, so the next check sees only what the confirm produced.
        ShadowToast.reset()
        confirm()
        assertEquals("提交成功，审核中...", lastToast())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun feedbackWhileLoggedOutAsksForLogin() {
        // No user is logged in for this screen.
        val screen = launch<ReportCommentActivity>()
        screen.type(R.id.et_content, "内容")
        screen.tap(R.id.tv_commit)
        assertEquals("请先登录", lastToast())
        // A null dialog shows that the login check runs before any confirmation dialog is built.
        assertNull(ShadowDialog.getLatestDialog())
    }

    // J33 ------------------------------------------------------------------------------------
    @Test
    fun shareSheetTargetsReportTheirSdkAnswerAndClose() {
        // The controller is kept, so the main activity can be torn down at the end.
        val controller = Robolectric.buildActivity(MainTabActivity::class.java).setup()
        val main = controller.get()
        settle()
        // Selects the fifth tab before its tvShare row is clicked.
        main.findViewById<TabLayout>(R.id.main_tab).getTabAt(4)!!.select()
        settle()
        main.findViewById<View>(R.id.tvShare).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(ShareActivity::class.java.name, intent.component!!.className)
        assertEquals("学习助手", intent.getStringExtra("title"))

        // WeChat (the real SDK) finds no WeChat app and the sheet just closes; the stand-ins for
        // QQ and Weibo report that their app is missing.
        val expected = linkedMapOf(R.id.tv_wx to null, R.id.tv_pengyouq to null, R.id.tv_qq to "分享失败",
                R.id.tv_qqZone to "分享失败", R.id.tv_sina to "分享失败Error Message: ", R.id.tv_cancle to null)
        // Each target gets a new sheet from the same intent and a cleared toast list. A null
        // expected value means no toast appeared, and the linked map keeps the targets in order.
        for ((id, toast) in expected) {
            ShadowToast.reset()
            val sheet = launch<ShareActivity>(intent)
            sheet.tap(id)
            assertTrue(sheet.isFinishing)
            assertEquals(toast, lastToast())
        }
        // Pauses, stops and destroys the main activity built at the start.
        controller.pause().stop().destroy()
    }
}
