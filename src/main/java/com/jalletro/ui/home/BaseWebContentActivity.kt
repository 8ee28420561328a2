/*
 * Shows a web page in a WebView, builds its URL from intent extras plus the user token, and lets
 * page scripts call native code through a JavaScript bridge. init reads the extras, builds webUrl,
 * attaches the bridge before loading the page, and makes Back step through web history before the
 * screen closes. The page's pay and course requests open native screens. The pay result comes back
 * as an EventBus MessageEvent, which onMessageEvent passes into the page through the same bridge.
 * The subscription is registered in init and removed in onDestroy.
 */
package com.jalletro.ui.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebView

import com.draleria.common.activity.BaseActivity
import com.jalletro.R
import com.jalletro.http.getUserToken
import com.jalletro.ui.ShareActivity
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.ui.schedule.ClassSignPayActivity
import com.jalletro.ui.schedule.ScheduleClassDetailActivity
import com.jalletro.utils.EventBusUtil
import com.jalletro.utils.JSTool

import kotlinx.android.synthetic.main.activity_base_webview.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

class BaseWebContentActivity : BaseActivity() {

    override fun getViewLayoutId(): Int {
        return R.layout.activity_base_webview
    }

    /**
     * Set from IS_EXAM. When true, the top bar is hidden and the exam form of the URL is used.
     */
    private var isExam = false

    private var webUrl = ""

    private var titleName = ""

    private var id = ""

    private var type = ""

    override fun init() {
        EventBusUtil.register(this)
        ivBack.setOnClickListener {
            // Goes back in web history first and finishes the activity only when there is no
            // earlier page.
            if (webContent != null && webContent.canGoBack()) {
                webContent.goBack()
            } else {
                finish()
            }
        }
        titleName = intent.getStringExtra(TITLENAME)
        id = intent.getStringExtra(ID)
        isExam = intent.getBooleanExtra(IS_EXAM, false)
        var url = intent.getStringExtra(WEB_URL)
        // In exam mode the query carries type, token and remoteType. For example, type "1" gives
        // url?type=1&Authentication=<token>&remoteType=android.
        if (isExam) {
            topView.visibility = View.GONE
            type = intent.getStringExtra(TYPE)
            webUrl = url + "?type=" + type + "&Authentication=" + getUserToken() + "&remoteType=android"
        } else {
            // The id extra picks the separator. An empty id starts a new query with "?", and any
            // other id joins with "&".
            webUrl = if (TextUtils.isEmpty(id)) {
                url + "?sys=android&Authentication=" + getUserToken()
            } else {
                url + "&sys=android&Authentication=" + getUserToken()
            }
        }

        println("webUrl==$url")

        // The bridge is added before loadUrl so page scripts can reach it as "control" on the
        // first load. It is also kept in bridge for onMessageEvent.
        bridge = JSBridgeInterface(this, webContent)
        webContent.addJavascriptInterface(bridge!!, "control")
        webContent.loadUrl(webUrl)

        tvTitle.text = titleName
        // The share menu shows only for this one title. Every other title hides it.
        if (titleName == "资质考证") {
            ivRightMenu.visibility = View.VISIBLE
            ivRightMenu.setImageResource(R.drawable.iv_user_share)
        } else {
            ivRightMenu.visibility = View.GONE
        }
        ivRightMenu.setOnClickListener {
            ShareActivity.show(
                this@BaseWebContentActivity,
                "示例课堂",
                "注册安全工程师精品课程，快来报名吧！",
                "http://tiku.example/propagate.html",
                "")
        }

        // Handles Back while the WebView has focus. Only the first ACTION_DOWN of a press goes
        // back in history. Returning false lets the key reach onKeyDown, which applies the same
        // history check.
        webContent.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            if ((keyCode == KeyEvent.KEYCODE_BACK) && event.repeatCount == 0 && event.action == KeyEvent.ACTION_DOWN) {
                if (webContent != null && webContent.canGoBack()) {
                    webContent.goBack()
                    return@OnKeyListener true
                }
            }
            false
            }
        )
    }

    inner class JSBridgeInterface(activity: Activity, web: WebView): JSTool(activity, web) {

        @JavascriptInterface
        fun jsGoBackVC() {

        }

        @JavascriptInterface
        fun goback() {
            finish()
        }

        /**
         * Page scripts pass a JSON string holding enrollId and price. An empty string is ignored,
         * and a missing key or malformed JSON throws JSONException.
         */
        @JavascriptInterface
        @Throws(JSONException::class)
        fun enrollPay(data: String) {
            println("enrollPay===$data")
            if (!TextUtils.isEmpty(data)) {
                val jsonObject = JSONObject(data)
                val enrollId = jsonObject.getString("enrollId")
                val price = jsonObject.getDouble("price")
                ClassSignPayActivity.show(this@BaseWebContentActivity, enrollId, price)
            }
        }

        /**
         * Uses the same parsing rules as enrollPay, reading courseId and classId to open the class
         * detail screen.
         */
        @JavascriptInterface
        @Throws(JSONException::class)
        fun courseDetail(data: String) {
            println("courseDetail===$data")
            if (!TextUtils.isEmpty(data)) {
                val jsonObject = JSONObject(data)
                val courseId = jsonObject.getString("courseId")
                val classId = jsonObject.getString("classId")
                ScheduleClassDetailActivity.show(this@BaseWebContentActivity, courseId, classId)
            }
        }

        /**
         * Called from native code and not exposed to the page. It hands the result string to the
         * page's mobileCallBack through invokeJs.
         */
        fun mobileCallBack(paySuccess: String) {
            invokeJs("mobileCallBack", paySuccess)
        }
    }

    override fun handleTokenExpired() {

    }

    private var bridge: JSBridgeInterface? = null

    /**
     * Runs on the main thread and depends on init having set bridge. Success sends "paySuccess" to
     * the page and failure sends "course". Any other event type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        println("onMessageEvent==" + event.type)
        when(event.type) {
            MessageEvent.INTENT_SIGN_EPAY_SUCCESS_CALLBACK -> {
                //处理缴费成功的回调
                bridge!!.mobileCallBack("paySuccess")

            }
            MessageEvent.INTENT_SIGN_EPAY_FAIL_CALLBACK -> {
                //处理缴费失败的回调
                bridge!!.mobileCallBack("course")
            }
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK && webContent.canGoBack()) {
            webContent.goBack()
            true
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Unregisters before destroying the WebView, so no later event reaches the bridge.
     */
    override fun onDestroy() {
        EventBusUtil.unregister(this)
        webContent.destroy()
        super.onDestroy()
    }

    companion object {

        const val WEB_URL = "webUrl"

        const val TITLENAME = "titleName"

        const val ID = "id"

        /**
         * Passes an empty id, so the built URL starts its query with "?sys=android".
         */
        fun show(context: Context, webUrl: String, titleName: String) {
            val intent = Intent(context, BaseWebContentActivity::class.java)
            intent.putExtra(WEB_URL, webUrl)
            intent.putExtra(TITLENAME, titleName)
            intent.putExtra(ID, "")
            context.startActivity(intent)
        }

        fun show(context: Context, webUrl: String, titleName: String, id: String) {
            val intent = Intent(context, BaseWebContentActivity::class.java)
            intent.putExtra(WEB_URL, webUrl)
            intent.putExtra(TITLENAME, titleName)
            intent.putExtra(ID, id)
            context.startActivity(intent)
        }

        const val IS_EXAM = "exam"

        const val TYPE = "type"

        /**
         * Opens a fixed exam page in exam mode with an empty title. The type is forwarded into the
         * URL query.
         */
        fun show(context: Context, type: String, isExam: Boolean) {
            val intent = Intent(context, BaseWebContentActivity::class.java)
            intent.putExtra(WEB_URL, "https://main.h5.example/#/pages/shitilist/shitilist")
            intent.putExtra(TITLENAME, "")
            intent.putExtra(TYPE, type)
            intent.putExtra(IS_EXAM, isExam)
            intent.putExtra(ID, "")
            context.startActivity(intent)

        }
    }
}
