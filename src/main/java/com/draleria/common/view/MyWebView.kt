/*
 * A WebView subclass that sets itself up when it is created: JavaScript and DOM storage are on,
 * the page fits a wide viewport, zoom works without on-screen controls, and mixed content is
 * blocked. Its inner clients keep link navigation inside this view, confirm alerts silently and
 * swallow console messages. Callers either load an address with displayUrl or pass an HTML
 * fragment to displayHtml, which wraps it in a full page.
 */
package com.draleria.common.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class MyWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    WebView(context, attrs, defStyleAttr) {

    init {
        val webSettings: WebSettings = settings
        webSettings.javaScriptEnabled = true
        webSettings.useWideViewPort = true //将图片调整到适合webView的大小
        webSettings.loadWithOverviewMode = true // 缩放至屏幕的大小
        webSettings.setSupportZoom(true) //支持缩放，默认为true。
        webSettings.displayZoomControls = false //隐藏原生的缩放控件
        webSettings.domStorageEnabled = true //开启 DOM storage API 功能

        webViewClient = MyWebViewClient()

        webChromeClient = MyWebChromeClient()

        // The mixedContentMode setter only exists from Lollipop onward, so it is guarded by the
        // version check. With NEVER_ALLOW, an HTTPS page does not load HTTP subresources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        // The listener returns true, so the long press counts as handled and WebView's own
        // long-press behaviour does not run.
        setOnLongClickListener { true }
    }

    inner class MyWebViewClient : WebViewClient() {
        /**
         * The requested URL is loaded in this same view, and returning true tells WebView that the
         * host has handled the navigation.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                view!!.loadUrl(request!!.getUrl().toString())
            } else {
                view!!.loadUrl(request.toString())
            }
            return true
        }
    }

    inner class MyWebChromeClient : WebChromeClient() {
        override fun onJsAlert(
            view: WebView?,
            url: String?,
            message: String?,
            result: JsResult?
        ): Boolean {
            // The alert is confirmed at once, so the page's script goes on and WebView shows no dialog
            // of its own.
            result?.confirm()
            return true
        }

        /**
         * Returning true marks each console message as handled, so WebView does not log it itself.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            return true
        }
    }

    /**
     * 显示url
     * @param url url
     */
    fun displayUrl(url: String) {
        loadUrl(url)
    }

    /**
     * 显示html
     * @param content html内容
     */
    fun displayHtml(content: String) {

        // The template inserts the content before trimIndent runs. Unindented lines in the content
        // lower the common indent, but the extra whitespace does not matter in HTML.
        val data = """
            <!DOCTYPE html>
            <html>
                <head>
                    <meta charset="UTF-8">
                    <meta name="viewport" content="width=device-width, initial-scale=1.0, user-scalable=no">
                    <title></title>
                    <style>
                        p {
                            text-indent: 0px !important;
                        }

                        img {
				            max-width: 100%;
                        }
                    </style>
                </head>
                <body>
                    $content
                </body>
            </html>
        """.trimIndent()

        // The base URL and the history URL are both null.
        loadDataWithBaseURL(null, data, "text/html", "utf-8", null)
    }

}
