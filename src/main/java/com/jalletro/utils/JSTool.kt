package com.jalletro.utils

import android.app.Activity
import android.webkit.WebView

/**
 * Web 页面桥接基类（addJavascriptInterface 的对象）：invokeJs 在 UI 线程调用页面的 JS 函数。
 */
open class JSTool(private val activity: Activity, private val webView: WebView) {

    /**
     * 在 UI 线程执行 javascript:fn('arg')
     */
    fun invokeJs(fn: String, arg: String) {
        val quoted = arg.replace("\\", "\\\\").replace("'", "\\'")
        activity.runOnUiThread { webView.loadUrl("javascript:$fn('$quoted')") }
    }
}
