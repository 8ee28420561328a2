/*
 * Shows a web exam page inside a WebView and manages back navigation through the page history.
 * show() starts the activity, and init() must first run initWebView() to configure settings and
 * clients before it loads the URL with the user token attached. The back arrow and the hardware
 * back key follow the same rule: a page whose URL contains "result.html" closes the activity, any
 * other page goes back in the WebView history, and an empty history closes the activity. onDestroy
 * releases the WebView before the base class tears down.
 */
package com.jalletro.ui.examination

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.view.KeyEvent
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.draleria.common.activity.BaseActivity
import com.draleria.common.view.MyWebView
import com.jalletro.R
import com.jalletro.http.getUserToken
import kotlinx.android.synthetic.main.activity_base_webview.*

class BaseWebExamActivity : BaseActivity() {
    private var webUrl = "https://exam.example/questionclass.html?sys=android"

    private var titleName = ""
    private var settings: WebSettings? = null

    companion object {
        fun show(context: Context) {
            val intent = Intent(context, BaseWebExamActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getViewLayoutId() = R.layout.activity_base_webview

    override fun handleTokenExpired() {
    }

    override fun init() {

        // The token is appended as an extra query parameter, which works because webUrl already
        // holds a query string after "?".
        var examUrl = "$webUrl&Authentication=${getUserToken()}"

        initWebView()
        // On the result page, back closes the screen instead of returning to the answered
        // questions.
        ivBack.setOnClickListener {
            var webUrlBack= webContent.url

            System.out.println("webUrlBack==" + webContent.url);
            if (webUrlBack.contains("result.html")){
                finish()
            }else {
                if (webContent != null && webContent!!.canGoBack()) {
                    webContent.goBack() // 返回前一个页面
                } else {
                    finish()
                }
            }

        }
        // Loading must follow initWebView() so that JavaScript, DOM storage and the custom clients
        // are in place for the first page.
        webContent.loadUrl(examUrl)
        tvTitle.setText(titleName)
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy() so that it is released while the
        // activity is still active.
        webContent!!.destroy()
        super.onDestroy()
    }

    // Returning true after goBack() consumes the key. In the other cases finish() runs and the
    // event still passes to the base implementation.
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            var webUrlBack= webContent.url
            if(webUrlBack.contains("result.html")){
                finish()
            }else {
                if (webContent != null && webContent.canGoBack()) {
                    webContent.goBack() // 返回前一个页面
                    return true
                }
                finish()
            }

        }

        return super.onKeyDown(keyCode, event)
    }


    //初始化H5页面
    fun initWebView() {
        // Wide viewport plus overview mode lets pages scale to the view width. Zoom is enabled,
        // but the native zoom buttons are hidden.
        settings = webContent.settings
        settings!!.javaScriptEnabled = true
        settings!!.useWideViewPort = true //将图片调整到适合WebView的大小
        settings!!.loadWithOverviewMode = true//将图片调整到适合WebView的大小
        settings!!.setSupportZoom(true)//支持缩放
        settings!!.builtInZoomControls = true//启用内置缩放装置
        settings!!.displayZoomControls = false//隐藏原生的缩放控件
        settings!!.domStorageEnabled = true
        webContent.webViewClient = MyWebViewClient()
        webContent!!.webChromeClient = MyWebChromeClient()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed content mode only exists from Lollipop onward, so the setting is guarded by
            // the SDK check.
            webContent!!.settings!!.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
    }


    inner class MyWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
        }

        override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
            super.onScaleChanged(view, oldScale, newScale)
        }

        /**
         * Every navigation is loaded in this same WebView, and returning true tells the WebView
         * that the request has already been handled.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view!!.loadUrl(request!!.url.toString());
            } else {
                view!!.loadUrl(request.toString());
            }
            return  true
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        /**
         * Returning true marks console output as handled, so the default console logging is
         * skipped.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            return true
        }

        /**
         * Confirming right away closes the JavaScript alert with no dialog shown, so page scripts
         * waiting on alert() continue.
         */
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            result?.confirm()
            return true
        }
    }
}
