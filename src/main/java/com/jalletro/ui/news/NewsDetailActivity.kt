/*
 * Shows one news article. init finds the views, sets up the WebView and reads the news id from the
 * launching Intent, then getArticleById fetches the article through NewsService. When the response
 * has data, getHtmlData wraps the article body into a full HTML page and the WebView loads it,
 * while the native title and time views are filled in. MyWebViewClient then stops the loading
 * indicator and calls the page's ReadFont with ConfigKeep.textSize. MyWebChromeClient puts
 * full-screen custom views into a container and forces landscape, and onConfigurationChanged sets
 * the window's full-screen flags to match the orientation.
 */
package com.jalletro.ui.news

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.os.Build
import android.support.v4.content.ContextCompat
import android.view.View
import android.view.WindowManager
import android.webkit.ConsoleMessage
import android.webkit.JsResult
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.draleria.common.activity.BaseActivity
import com.draleria.common.loader.LatteLoader
import com.draleria.common.util.showToast
import com.draleria.common.view.MyWebView
import com.telbenex.base.ConfigKeep
import com.telbenex.bean.NewsDetailData
import com.jalletro.R
import com.jalletro.http.NewsService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class NewsDetailActivity : BaseActivity() {

    /**
     * Empty until init reads the NEWS_ID extra; getArticleById sends whatever value it holds at
     * call time.
     */
    private var newsId: String = ""
    /**
     * Assigned once in initWebView from the detail WebView, so it stays null until init has run.
     */
    var settings: WebSettings? = null

    override fun getViewLayoutId() = R.layout.activity_news_detail

    override fun init() {
        // The right menu icon is hidden here, so the share drawable set on it below is never
        // visible.
        findViewById<ImageView>(R.id.ivRightMenu).run {
            visibility = View.GONE

        }
        // The WebView clients and settings must be in place before getArticleById loads HTML, so
        // this runs before the request starts.
        initWebView()
        findViewById<ImageView>(R.id.ivRightMenu).setImageResource(R.drawable.iv_detail_share_dark)
        findViewById<TextView>(R.id.tvTitle).text = "新闻详情"
        // The native headline is two units larger than ConfigKeep.textSize, the value later passed
        // to ReadFont for the body; e.g. 16 gives an 18sp title over 16px body text.
        findViewById<TextView>(R.id.tvNewsTitle).textSize = (ConfigKeep.textSize + 2).toFloat()
        findViewById<TextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        // Requires the NEWS_ID extra to be present, because it is assigned to a non-null String;
        // show always sets it.
        newsId = intent.getStringExtra(NEWS_ID)
        getArticleById()

    }


    fun getArticleById() {
        // Stopped in MyWebViewClient.onPageFinished, so it stays up until the article HTML has
        // rendered; stopped at once when no page is loaded (failure, no body or no data).
        LatteLoader.showLoading(this)
        // Retrofit on Android delivers these callbacks on the main thread, so the view updates
        // inside them run on the UI thread.
        NewsService.instance.getArticleById(newsId).enqueue(object : Callback<NewsDetailData> {
            override fun onResponse(call: Call<NewsDetailData>, response: Response<NewsDetailData>) {
                val detailData = response.body()
                if (detailData?.data == null) LatteLoader.stopLoading()
                detailData?.let {
                    // An unsuccessful result shows its errorMsg but does not return, so any data
                    // it carries is still rendered.
                    if (!it.success) {
                        showToast(this@NewsDetailActivity, text = detailData.errorMsg)
                    }
                    val data = detailData.data
                    if (data == null) return
                    // The HTML carries only the body; the title and time go into native TextViews
                    // above the WebView, not into the page.
                    findViewById<MyWebView>(R.id.detailWebView).loadDataWithBaseURL(
                            null, getHtmlData(data.content),
                            "text/html", "utf-8", null
                    )
                    findViewById<TextView>(R.id.tvNewsTitle).text = data.title
                    findViewById<TextView>(R.id.tvTime).text = data.addtime
                }
            }

            // Nothing was loaded on failure, so onPageFinished will not run; the loader is stopped
            // here and a generic toast is shown.
            override fun onFailure(call: Call<NewsDetailData>, t: Throwable) {
                LatteLoader.stopLoading()
                showToast(this@NewsDetailActivity, "加载失败")
            }
        })

    }


    @SuppressLint("SetJavaScriptEnabled")
    fun initWebView() {
        settings = findViewById<MyWebView>(R.id.detailWebView).settings
        // JavaScript is required for the jQuery script built by getHtmlData and for the ReadFont
        // call made after each page load.
        settings!!.javaScriptEnabled = true
        findViewById<MyWebView>(R.id.detailWebView).webViewClient = MyWebViewClient()
        findViewById<MyWebView>(R.id.detailWebView).webChromeClient = MyWebChromeClient()
        // mixedContentMode exists only from Lollipop on; ALWAYS_ALLOW lets http images or videos
        // inside the article load.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            findViewById<MyWebView>(R.id.detailWebView).settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
    }

    inner class MyWebViewClient : WebViewClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
        }

        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            LatteLoader.stopLoading()
            // This runs after every finished load and passes the same ConfigKeep.textSize that
            // sizes the native title, which uses it plus 2.
            findViewById<MyWebView>(R.id.detailWebView).loadUrl("javascript:ReadFont(${ConfigKeep.textSize})")


        }

        override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
            super.onScaleChanged(view, oldScale, newScale)
        }

        /**
         * Returning true cancels every navigation the page asks for, so tapping a link inside the
         * article keeps this page in place.
         */
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return true
        }
    }

    /**
     * 全屏和android原生webView一样
     */
    inner class MyWebChromeClient : WebChromeClient() {
        /**
         * Non-null while a full-screen view is shown; the callback is kept with it so
         * onHideCustomView can report the view as hidden.
         */
        private var mCustomView: View? = null
        private var mCustomViewCallback: WebChromeClient.CustomViewCallback? = null

        override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
            super.onShowCustomView(view, callback)
            // A second show request while one view is up is refused at once by reporting it
            // hidden.
            if (this.mCustomView != null) {
                callback!!.onCustomViewHidden()
                return
            }
            mCustomView = view!!
            findViewById<RelativeLayout>(R.id.mFrameLayout).addView(this.mCustomView)
            mCustomViewCallback = callback!!
            findViewById<LinearLayout>(R.id.linInfo).visibility = View.GONE
            // Landscape is forced here; onConfigurationChanged pairs that orientation with the
            // full-screen window flag.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }

        override fun onHideCustomView() {
            super.onHideCustomView()
            // The info block is restored before the null check, so it becomes visible even when no
            // custom view was recorded.
            findViewById<LinearLayout>(R.id.linInfo).visibility = View.VISIBLE
            if (this.mCustomView == null)
                return
            this.mCustomView!!.visibility = View.GONE
            findViewById<RelativeLayout>(R.id.mFrameLayout).removeView(mCustomView)
            // The callback tells the WebView the view is gone; clearing mCustomView afterwards
            // lets the next onShowCustomView be accepted.
            mCustomViewCallback!!.onCustomViewHidden()
            mCustomView = null
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            super.onHideCustomView()
        }


        /**
         * Returning true marks every console message as handled, so the default handler does not
         * log it.
         */
        override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
            return true
        }

        /**
         * Returning true means no alert dialog is shown for the page's alert() calls; each is
         * confirmed so the page's script goes on.
         */
        override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
            result?.confirm()
            return true
        }

    }

    /**
     * 当设备屏幕发生旋转时的回调
     */
    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Only landscape and portrait are matched; any other orientation value leaves the window
        // flags unchanged.
        when (newConfig!!.orientation) {
            // 横屏：全屏显示
            Configuration.ORIENTATION_LANDSCAPE -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            }
            // 竖屏：退出全屏
            Configuration.ORIENTATION_PORTRAIT -> {
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
            }
        }
    }

    /**
     * Builds a full page: a non-zoomable viewport, CSS that caps images and videos at the screen
     * width, and jQuery from assets. The body goes in div#readMain, and the script removes the
     * text indent from paragraphs that contain an image; its ReadFont(size) sets the body text's
     * font size in px.
     */
    private fun getHtmlData(bodyHTML: String): String {

        val head =
                "<head>" +
                        "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\"> " +
                        "<style>html{padding:10px;} " +
                        "body{word-wrap:break-word;font-size:13px;padding:0px;margin:0px} " +
                        "p{padding:0px;margin:0px;font-size:13px;color:#222222} " +
                        "span{color:#222222;line-height:1.5!important} " +
                        "img{padding:0px,margin:0px;max-width:100% !important; height:auto !important;text-align:center} " +
                        "video{padding:0px,margin:0px;max-width:100% !important; height:auto;float:left }</style>" +
                        "<script src=\"file:///android_asset/jquery.js\"></script>\n" +
                        "</head>"
        // The script comes after the body, so ReadFont is a global function by the time
        // onPageFinished calls it through loadUrl.
        return "<html>$head" +
                "<body><div id=\"readMain\">$bodyHTML</div></body>" +
                "<script>\n" +
                "\n" +
                "           " +
                "$(document).ready(function(){\n" +
                "\t\t\t   $('#readMain img').each(function(){\n" +
                "\t\t\t\t   $(this).parent('p').css('text-indent','0')\n" +
                "\t\t\t   })\n" +
                "\t\t   })\n" +
                "\t\t   function ReadFont(size){\n" +
                "\t\t\t   $('#readMain, #readMain p').css('font-size', size + 'px')\n" +
                "\t\t   }\n" +
                "\n" +
                "\t</script>\n" +
                "</html>"
    }

    companion object {
        /**
         * Extra key shared by show, which writes the id, and init, which reads it.
         */
        const val NEWS_ID = "news_Id"

        fun show(context: Context, newsId: String) {
            val intent = Intent(context, NewsDetailActivity::class.java).apply {
                putExtra(NEWS_ID, newsId)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Left empty, so an expired token has no effect on this screen.
     */
    override fun handleTokenExpired() {

    }


}
