/*
 * Reads the stored user id and token, passing an empty default; getmRegId always returns an empty
 * string.
 */
package com.jalletro.http

import com.telbenex.base.ConfigKeep

/**
 * 请求网络api统一配置
 */
fun getUserId(): String{
    return ConfigKeep.getString(ConfigKeep.USERID,"")!!
}

fun getUserToken(): String {
    return ConfigKeep.getString(ConfigKeep.USERTOKEN, "")!!
}

fun getmRegId(): String{
    return ""
}
