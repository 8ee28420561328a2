/*
 * Android application that records itself in the shared instance, initialises ConfigKeep and
 * installs the Weibo SDK at startup. The static handleResponse turns a token-expired error code
 * into a local broadcast, and it only sends once onCreate has set instance.
 */
package com.jalletro.base

import android.content.Context
import android.content.Intent
import android.support.multidex.MultiDexApplication
import android.support.v4.content.LocalBroadcastManager

import com.draleria.common.util.BA_TOKEN_EXPIRED
import com.telbenex.base.ConfigKeep
import com.sina.weibo.sdk.WbSdk
import com.sina.weibo.sdk.auth.AuthInfo
import com.jalletro.http.BaseResponse

class MyApplication : MultiDexApplication() {
    companion object {
        var instance: Context? = null
        /**
         * A null response, or any errorCode other than TOKEN_EXPIRED, does nothing.
         */
        fun handleResponse(rsp: BaseResponse?) {
            when (rsp?.errorCode) {
                BaseResponse.TOKEN_EXPIRED -> {
                    instance?.let {
                        LocalBroadcastManager.getInstance(it)
                                .sendBroadcast(Intent(BA_TOKEN_EXPIRED))
                    }
                }
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        // This must run before ConfigKeep.init, which dereferences instance with !!.
        instance = this
        ConfigKeep.init(instance!!)
        // 新浪微博sdk
        WbSdk.install(
                this,
                AuthInfo(this, "WEIBO_APP_KEY_PLACEHOLDER", "https://api.weibo.com/oauth2/default.html",
                        "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write"))
    }
}
