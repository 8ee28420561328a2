package com.jalletro

import android.app.Activity
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.jalletro.http.RetrofitServiceManager
import okhttp3.OkHttpClient
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import stub.server.Store
import stub.server.StubServer
import java.net.ServerSocket

/**
 * Runs the app under Robolectric against a freshly seeded stand-in server on 127.0.0.1. The app's
 * Retrofit is made once per run, so every test's server takes the same port.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    lateinit var server: StubServer

    // Set before any subclass property can reach the app's Retrofit.
    private val port = System.getProperty("jalletro.testPort")?.toInt()
            ?: ServerSocket(0).use { it.localPort }.also { System.setProperty("jalletro.testPort", "$it") }

    init {
        System.setProperty("jalletro.baseUrl", "http://127.0.0.1:$port/web/")
        // Retrofit hands its callbacks to the main looper only on an Android VM; under Robolectric
        // it would call them on OkHttp's threads.
        System.setProperty("java.vm.name", "Dalvik")
    }

    @Before
    fun startServer() {
        // EventBus keeps one static bus: a fresh one per test keeps earlier tests' screens deaf.
        EventBus::class.java.getDeclaredField("defaultInstance").apply { isAccessible = true }.set(null, null)
        server = StubServer.start(port)
    }

    /** The screens a test launched, destroyed before the server stops. */
    val opened = mutableListOf<ActivityController<*>>()

    @After
    fun stopServer() {
        opened.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        server.stop()
    }

    /** Lets every HTTP call finish and its callback run on the main looper. */
    fun settle() {
        val client = RetrofitServiceManager.instance.callFactory() as OkHttpClient
        repeat(400) {
            shadowOf(Looper.getMainLooper()).idle()
            if (client.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle) {
                shadowOf(Looper.getMainLooper()).idle()
                if (client.dispatcher().runningCallsCount() == 0) return
            }
            Thread.sleep(10)
        }
    }

    /** Waits until every HTTP call has returned, leaving their callbacks queued on the main looper. */
    fun awaitCalls() {
        val client = RetrofitServiceManager.instance.callFactory() as OkHttpClient
        while (client.dispatcher().runningCallsCount() > 0) Thread.sleep(10)
    }

    /** Adds the fragments to a plain screen and removes them before their requests' replies run. */
    fun removeBeforeReplies(vararg fragments: Fragment) {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).also { opened += it }.setup().get()
        fragments.forEach { host.supportFragmentManager.beginTransaction().add(android.R.id.content, it).commitNow() }
        fragments.forEach { host.supportFragmentManager.beginTransaction().remove(it).commitNow() }
        settle()
    }

    inline fun <reified T : Activity> launch(intent: android.content.Intent? = null): T {
        val controller = if (intent == null) Robolectric.buildActivity(T::class.java)
        else Robolectric.buildActivity(T::class.java, intent)
        opened += controller
        val activity = controller.setup().get()
        settle()
        return activity
    }

    /** Lays the list out tall enough to bind the row at position, and returns that row. */
    fun RecyclerView.row(position: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 20000)
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The text of view id in every row of a BaseQuickAdapter list. */
    fun RecyclerView.names(id: Int) = (0 until (adapter as BaseQuickAdapter<*, *>).data.size).map { row(it).findViewById<TextView>(id).text.toString() }

    fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

    /** The server's store, for what test code alone may do to it. */
    fun store(): Store = StubServer::class.java.getDeclaredField("store").apply { isAccessible = true }.get(server) as Store

    /** Test-only: the payment provider's paid notice (orderId or enrollId), straight to the store. */
    fun markPaid(vararg notice: Pair<String, String>) = store().let { synchronized(it) { it.notifyPaid(mapOf(*notice)) } }

    fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

    fun Activity.type(id: Int, value: String) = findViewById<TextView>(id).setText(value)

    fun Activity.tap(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }

    /** Logs the seeded user in as the login screen would, through the server. */
    fun loginSeededUser() {
        val data = com.jalletro.http.MyUserService.instance
                .getUserLogin("13800000001", "123456").execute().body()!!.data!!
        com.telbenex.base.ConfigKeep.putString(com.telbenex.base.ConfigKeep.USERTOKEN, data.Authentication)
        com.telbenex.base.ConfigKeep.putString(com.telbenex.base.ConfigKeep.USERID, data.userId)
    }
}
