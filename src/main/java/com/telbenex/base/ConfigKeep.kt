/*
 * ConfigKeep reads and writes typed values in one private SharedPreferences file named config,
 * using one shared editor. init must be called before any other member, because preferences and
 * editor are lateinit. Each put commits right away. The helper methods store the token, the user
 * id and the article text size under the key names held in the vars.
 */
package com.telbenex.base

import android.content.Context
import android.content.SharedPreferences

object ConfigKeep {
    lateinit var preferences: SharedPreferences
    lateinit var editor: SharedPreferences.Editor

    var USERTOKEN = "Authentication"
    var USERID = "userId"

    var KEY_NEWS_TEXT_SIZE = "textSize"

    fun init(appContext: Context) {
        preferences = appContext.getSharedPreferences(
                "config", Context.MODE_PRIVATE)
        editor = preferences.edit()
    }

    fun putString(key: String, value: String) {
        editor.putString(key, value)
        // commit writes to storage synchronously on the calling thread before it returns.
        editor.commit()
    }

    fun getString(key: String, defalutValue: String): String? {
        return preferences.getString(key, defalutValue)
    }

    fun putBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value)
        editor.commit()
    }

    fun putInt(key: String, value: Int) {
        editor.putInt(key, value)
        editor.commit()
    }

    fun getInt(key: String, defalutValue: Int): Int {
        return preferences.getInt(key, defalutValue)
    }

    fun getBoolean(key: String, defalutValue: Boolean): Boolean {
        return preferences.getBoolean(key, defalutValue)
    }

    fun setUserToken(token: String) {
        putString(USERTOKEN, token)
    }

    fun getUserToken(): String {
        // The default is non-null, so when the key is absent this returns an empty string instead
        // of null.
        return getString(USERTOKEN, "")!!
    }

    fun setUserId(userId: String) {
        putString(USERID, userId)
    }

    fun getUserId(): String {
        return getString(USERID, "")!!
    }

    //文章文字大小
    fun setTextSize(textSize: Int) {
        putInt(KEY_NEWS_TEXT_SIZE, textSize)
    }

    val textSize: Int
        get() = getInt(KEY_NEWS_TEXT_SIZE, 18)
}
