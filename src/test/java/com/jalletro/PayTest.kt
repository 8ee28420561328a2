/*
 * Drives course purchase and class enrolment end to end through Robolectric activities, then
 * checks toasts, started activities and the order state the server keeps. Most tests log in the
 * seeded user, walk from a detail or web page through order creation to a cashier screen, and tap
 * pay. toCashier chains the screens by launching each screen's nextStartedActivity in turn.
 * waitForToast polls the main looper with short sleeps until the expected toast shows.
 * ShadowPaidPayTask replaces PayTask.payV2 in one test, and its companion holds the notice
 * callback and the paid order id shared between the shadow and the test.
 */
package com.jalletro

import android.content.Intent
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import com.alipay.sdk.app.PayTask
import com.jalletro.ui.home.BaseWebContentActivity
import com.jalletro.ui.schedule.ClassSignPayActivity
import com.jalletro.ui.schedule.ScheduleDetailActivity
import com.jalletro.ui.schedule.SchedulePayActivity
import com.jalletro.ui.schedule.SchedulePayCommitActivity
import com.jalletro.ui.schedule.ScheulePaySucActivity
import com.jalletro.ui.user.UserOrderMainActivity
import com.telbenex.bean.ScheduleBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import com.jalletro.CourseViews.all
import com.jalletro.CourseViews.findText
import com.jalletro.CourseViews.rows
import com.jalletro.CourseViews.texts

/** Jobs 16 and 19: buying a course through order and cashier, and paying a class enrolment from the class page. */
class PayTest : AppTest() {

    @Test
    fun buyCourseAlipayUnpaidShowsFailureAndOrderStaysUnpaid() {
        loginSeededUser()
        val cashier = toCashier()
        // No shadow is installed in this test, and it expects the unshadowed pay call to end in
        // the 支付失败 toast.
        waitForToast("支付失败")
        // Position 1 opens the order list on that tab. The row is then found by its order number,
        // so the check does not depend on row order.
        val orders = launch<UserOrderMainActivity>(Intent().putExtra(UserOrderMainActivity.KEY_ITEM_POSITION, 1))
        // Walks every view under the decor and takes each RecyclerView's rows. It picks the first
        // row that shows 订单编号： followed by the id read from the order summary, and first throws if
        // no row matches.
        val row = orders.window.decorView.all().filterIsInstance<android.support.v7.widget.RecyclerView>()
                .flatMap { rows(it) }.first { it.findText("订单编号：${cashier.second}") != null }
        assertTrue(texts(row).contains("待付款"))
    }

    @Test
    @Config(shadows = [ShadowPaidPayTask::class], instrumentedPackages = ["com.alipay"])
    fun buyCoursePaidAtProviderMakesTheCoursePlayable() {
        loginSeededUser()
        // The notice runs inside payV2 before it returns, so markPaid gets the order id under the
        // key orderId before the app sees the result.
        ShadowPaidPayTask.notice = { markPaid("orderId" to it) }
        val (detail, orderId, pay) = toCashier()
        waitForToast("支付成功")
        // Confirms the shadow parsed the same out_trade_no that the order summary showed.
        assertEquals(orderId, ShadowPaidPayTask.paidOrder)
        assertEquals(ScheulePaySucActivity::class.java.name, shadowOf(pay).nextStartedActivity.component!!.className)
        settle()
        assertFalse(detail.detail.buy)
        assertEquals(View.GONE, detail.findViewById<View>(R.id.tvPay).visibility)
    }

    @Test
    fun classEnrolmentFromThePageBridgeUnpaidReportsBackToThePage() {
        loginSeededUser()
        val page = launch<BaseWebContentActivity>(Intent()
                .putExtra(BaseWebContentActivity.WEB_URL, "http://m.classes.example/classDetail.html?id=402")
                .putExtra(BaseWebContentActivity.TITLENAME, "应急管理提升班").putExtra(BaseWebContentActivity.ID, "402"))
        // The bridge is private, so it is read by reflection. enrollPay is then called with JSON
        // carrying enrollId 501 and price 300.0, which the pay screen shows as 300.00.
        val bridge = BaseWebContentActivity::class.java.getDeclaredField("bridge").apply { isAccessible = true }.get(page)!!
        bridge.javaClass.getMethod("enrollPay", String::class.java).invoke(bridge, "{\"enrollId\":\"501\",\"price\":300.0}")
        val pay = launch<ClassSignPayActivity>(shadowOf(page).nextStartedActivity)
        assertEquals("300.00", pay.text(R.id.tvPrice))
        pay.tap(R.id.tvPay)
        waitForToast("支付失败")
        // Back on the pay screen must finish it and make the page's WebView load the
        // mobileCallBack('course') script, which the WebView shadow records as lastLoadedUrl.
        pay.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        settle()
        assertTrue(pay.isFinishing)
        assertEquals("javascript:mobileCallBack('course')", shadowOf(page.findViewById<WebView>(R.id.webContent)).lastLoadedUrl)
    }

    @Test
    fun payButtonBeforeTheOrderExistsIsRefused() {
        // Logged out, the order can't be made, so 支付 has no order to pay.
        val commit = launch<SchedulePayCommitActivity>(Intent().putExtra("schedule", com.jalletro.http.ScheduleDetail().apply { id = "102" }))
        commit.tap(R.id.tvPay)
        assertEquals("生成订单失败", lastToast())
    }

    /** Course 102 detail → 购买 → order summary → 支付 → cashier → 支付 with Alipay; returns detail, order id, cashier. */
    private fun toCashier(): Triple<ScheduleDetailActivity, String, SchedulePayActivity> {
        // setup drives the detail activity through create, start and resume, and settle then runs
        // the work that was posted.
        val detail = Robolectric.buildActivity(ScheduleDetailActivity::class.java,
                Intent().putExtra("scheduleBean", ScheduleBean().apply { id = "102" })).setup().get()
        settle()
        detail.tap(R.id.tvPay)
        val commit = launch<SchedulePayCommitActivity>(shadowOf(detail).nextStartedActivity)
        assertEquals("下单成功", lastToast())
        assertEquals("未支付", commit.text(R.id.tvPayTime))
        // This id is later matched against a row in the order list and against the order the
        // shadow parsed.
        val orderId = commit.text(R.id.tvOrderNum)
        assertTrue(orderId.isNotEmpty())
        commit.tap(R.id.tvPay)
        val pay = launch<SchedulePayActivity>(shadowOf(commit).nextStartedActivity)
        assertEquals("99.00", pay.text(R.id.tvPrice))
        pay.tap(R.id.tvPay)
        return Triple(detail, orderId, pay)
    }

    /** The Alipay result comes from a worker thread through a Handler. */
    private fun waitForToast(text: String) {
        // Up to 300 rounds of idle plus a 10 ms sleep, about three seconds in all. The final
        // assert then reports the last toast seen.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (lastToast() == text) return
            Thread.sleep(10)
        }
        assertEquals(text, lastToast())
    }
}

/** Test-only Alipay answer: the user pays at the provider, whose notice reaches the store, and answers 9000. */
@Implements(PayTask::class)
class ShadowPaidPayTask {
    @Implementation
    fun payV2(orderInfo: String, isShowPayLoading: Boolean): Map<String, String> {
        // Pulls out_trade_no from the order string. The !! makes the test fail if that field is
        // absent.
        val orderId = Regex("\"out_trade_no\":\"([^\"]+)\"").find(orderInfo)!!.groupValues[1]
        notice(orderId)
        paidOrder = orderId
        return mapOf("resultStatus" to "9000", "memo" to "", "result" to "")
    }

    /**
     * This is static state that nothing here resets, so a later test sees the last notice and paid
     * order.
     */
    companion object {
        var notice: (String) -> Unit = {}
        var paidOrder = ""
    }
}
