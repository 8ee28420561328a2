/*
 * Shows one article, fetched by id, in a web view under a title taken from the launch extras.
 * show() puts the category name and id into the intent, and init() reads them back, sets up the
 * web view and then starts the request. The success callback hands the article's content HTML to
 * the view. The loading indicator is shown before the request and stopped in both callbacks. The
 * two inner client classes keep the view on that content: link loads are swallowed, alerts are
 * auto-confirmed and console messages are consumed.
 */
package com.jalletro.ui.user

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.TextView
import com.draleria.common.activity.BaseActivity
import com.draleria.common.loader.LatteLoader
import com.draleria.common.view.MyWebView
import com.telbenex.bean.NewsDetailData
import com.jalletro.R
import com.jalletro.http.NewsService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserAgreeMentActivity : BaseActivity() {

    /**
     * Filled in initWebView; init calls that before anything else reads it.
     */
    private var settings: WebSettings? = null
    var articlecategoryName = ""
    var id = ""



    companion object {
        /**
         * The extra keys here must match the ones init reads, or the title and request id come
         * back empty.
         */
        fun show(context: Context,articlecategoryName: String,id: String) {
            val intent = Intent(context, UserAgreeMentActivity::class.java)
            intent.putExtra("articlecategoryName", articlecategoryName)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }


    override fun init() {
        articlecategoryName = intent.getStringExtra("articlecategoryName")
        id = intent.getStringExtra("id")
        findViewById<TextView>(R.id.tvTitle).text = articlecategoryName
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // The web view is configured first so its clients and JavaScript setting are in place
        // before the article HTML can arrive.
        initWebView()
        getNewsDetail()
    }

    override fun getViewLayoutId(): Int {
        return R.layout.activity_base_webview
    }

    override fun handleTokenExpired() {

    }

    fun initWebView(){

        settings = findViewById<MyWebView>(R.id.webContent).settings
        // JavaScript must be on for the javascript: URL that onPageFinished loads to run.
        settings!!.javaScriptEnabled = true
        findViewById<MyWebView>(R.id.webContent).webViewClient = MyWebViewClient()
        findViewById<MyWebView>(R.id.webContent).webChromeClient = MyWebChromeClient()
        // 5.0以上开启混合模式加载
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById<MyWebView>(R.id.webContent).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
    }

    fun getNewsDetail() {
        LatteLoader.showLoading(this)
        NewsService.instance
                .getArticleById(id)
                .enqueue(object : Callback<NewsDetailData> {

                    // On failure only the indicator is stopped, so the web view stays blank.
                    override fun onFailure(call: Call<NewsDetailData>?, t: Throwable?) {
                        LatteLoader.stopLoading()
                    }

                    override fun onResponse(call: Call<NewsDetailData>?, response: Response<NewsDetailData>?) {
                        LatteLoader.stopLoading()
                        val body = response?.body()
                        // A missing body or a null data field leaves the view empty; content is
                        // read only once both are present.
                        if (body != null && body.data != null){
                            findViewById<MyWebView>(R.id.webContent).displayHtml(body.data!!.content)
                        }
                    }

                })
    }

    private fun getHtmlData(bodyHTML: String): String {
        val head = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> <style>html{padding:10px;} body{word-wrap:break-word;font-size:13px;padding:0px;margin:0px} p{padding:0px;margin:0px;font-size:13px;color:#222222} span{color:#222222;line-height:1.5!important} img{padding:0px,margin:0px;max-width:100% !important; height:auto !important;text-align:center} video{padding:0px,margin:0px;max-width:100% !important; height:auto;float:left }</style><script src=\"file:///android_asset/jquery.js\"></script>\n</head>"
        return "$head<body><div id=\"readMain\">$bodyHTML</div></body><script>\n\n           \$(document).ready(function(){\n\t\t\t   \$('#readMain img').each(function(){\n\t\t\t\t   $(this).parent('p').css('text-indent','0')\n\t\t\t   })\n\t\t   })\n\n\t</script>\n</html>"
    }

    override fun onDestroy() {
        // The web view is destroyed before the activity's own teardown runs.
        findViewById<MyWebView>(R.id.webContent).destroy()
        super.onDestroy()
    }

    // web视图监听
    inner class MyWebViewClient : WebViewClient() {
        /**
         * Returning true tells the WebView the load is handled, so tapped links never navigate
         * away from the displayed article.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return true
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            // After each page load completes, this calls the page's ReadFont function with 16
            // through a javascript: URL.
            findViewById<MyWebView>(R.id.webContent).loadUrl("javascript:ReadFont(16)")
        }

        override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
            super.onScaleChanged(view, oldScale, newScale)
        }
    }

    // WebChromeClient是辅助WebView处理JavaScript的对话框、网站图标、网站标题等
    inner class MyWebChromeClient : WebChromeClient() {
        /**
         * Returning true marks the alert as handled, so no dialog appears; it is confirmed so the
         * page's script goes on.
         */
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            result?.confirm()
            return true
        }

        /**
         * Returning true marks the message as handled, so the default console logging is skipped.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            return true
        }
    }

}
