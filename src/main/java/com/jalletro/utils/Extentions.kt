/*
 * Context and Activity helpers that read the stored user id and token from ConfigKeep preferences,
 * open the login screen with a slide-up transition, and take the first entry of a comma-separated
 * string.
 */
package com.jalletro.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

import com.telbenex.base.ConfigKeep
import com.jalletro.R
import com.jalletro.ui.user.UserLoginActivity

val Context.userId
    get() = ConfigKeep.preferences.getString(ConfigKeep.USERID, "")

val Context.token
    get() = ConfigKeep.preferences.getString(ConfigKeep.USERTOKEN, "")

fun Activity.goToLogin(finishSelf: Boolean = false) {
    startActivity(Intent(this, UserLoginActivity::class.java))
    if (finishSelf) {
        finish()
    }
    // This is called after startActivity so the animation applies to the login screen's entry.
    overridePendingTransition(R.anim.slide_up_enter_fast, R.anim.stay_still)
}

/**
 * 查找第一张图片
 */
fun String.findFirstPicture(): String {
    val strings = split(",")
    return if (strings.isNotEmpty()) {
        strings[0]
    } else {
        return this
    }
}
