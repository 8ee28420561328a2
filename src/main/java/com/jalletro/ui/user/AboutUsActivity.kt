/*
 * Shows the app's version and an about page whose HTML is loaded by a fixed article id from the
 * news service. init sets the title and back button, writes the version label from the package
 * manager, and then starts the request behind a loading overlay. The response renders the article
 * into web_content, which onDestroy releases.
 */
package com.jalletro.ui.user

import android.content.pm.PackageManager
import com.draleria.common.activity.BaseActivity
import com.draleria.common.loader.LatteLoader
import com.jalletro.R
import com.jalletro.http.NewsService
import com.telbenex.bean.NewsDetailData
import kotlinx.android.synthetic.main.activity_about_us.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class AboutUsActivity:BaseActivity(){
    override fun init() {
        tvTitle.text ="关于我们"
        ivBack.setOnClickListener{
            finish()
        }
        tv_build.text = "版本号: V " + getLocalVersion()
        getNewsDetail()
    }
    /**
     * Returns the installed versionName, or an empty string if the package lookup fails.
     */
    fun getLocalVersion(): String {
        var versionName = ""
        try {
            versionName = applicationContext.packageManager.getPackageInfo(packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return versionName
    }
    override fun handleTokenExpired() {
    }
    fun getNewsDetail(){
        LatteLoader.showLoading(this)
        NewsService.instance.getArticleById("779261136561679177").enqueue(object : Callback<NewsDetailData> {

            override fun onFailure(call: Call<NewsDetailData>?, t: Throwable?) {
                LatteLoader.stopLoading()
            }

            override fun onResponse(call: Call<NewsDetailData>?, response: Response<NewsDetailData>?) {
                // The overlay is stopped on both paths before any early return, so it does not
                // stay up.
                LatteLoader.stopLoading()
                var body = response?.body()
                if (body == null || body.data == null) {
                    return
                }
                web_content.displayHtml(body.data!!.content)
            }

        })
    }

    override fun onDestroy() {
        super.onDestroy()
        web_content.destroy()
    }
    override fun getViewLayoutId(): Int = R.layout.activity_about_us
}
