/*
 * Routes the user to other screens. One method sends a user without a userId to the login screen
 * and reports whether they were logged in. The other opens the screen chosen by a banner's type
 * code.
 */
package com.jalletro.ui

import android.content.Context
import android.text.TextUtils
import com.draleria.common.util.showToast
import com.telbenex.bean.Banner
import com.telbenex.bean.ScheduleBean
import com.jalletro.http.userId
import com.jalletro.ui.home.BaseWebContentActivity
import com.jalletro.ui.news.NewsDetailActivity
import com.jalletro.ui.schedule.ScheduleCateComActivity
import com.jalletro.ui.schedule.ScheduleDetailActivity
import com.jalletro.ui.user.UserLoginActivity
import android.content.Intent

class OpenHander {

    fun openUserLogined(context: Context): Boolean{
        if(userId.isEmpty()){
            showToast(context,"请先登录")
            context.startActivity(Intent(context, UserLoginActivity::class.java))
            return false
        }
        return true
    }

    fun bannerIntent(banner: Banner, mContext: Context){
        // A banner with an empty link opens nothing, even for type "1", which never uses the link.
        // Type "2" uses the link as a schedule id and "3" passes it to the news detail screen.
        // Type "5" appends it as the id of a fixed page address and also passes it on, and any
        // other type opens the link itself as a web page.
        if(!TextUtils.isEmpty(banner.linkurl)){
            when(banner.type){
                "1"-> ScheduleCateComActivity.show(mContext)
                "2"-> ScheduleDetailActivity.show(mContext, ScheduleBean().also { it.id = banner.linkurl })
                "3"->  NewsDetailActivity.show(mContext, banner.linkurl)
                "4"-> BaseWebContentActivity.show(mContext,banner.linkurl,banner.name)
                "5"-> {
                    val url = "http://m.lessons.example/classDetail.html?id=" + banner.linkurl
                    BaseWebContentActivity.show(mContext,url,banner.name,banner.linkurl)
                }
                else->{BaseWebContentActivity.show(mContext,banner.linkurl,banner.name)}
            }

        }
    }
}
