/*
 * Declares two Retrofit GET calls that both return WxREsponse: getWXaccessToken trades an
 * authorization code for a token, and getWXUserInfo then uses that access_token and openid to
 * fetch the profile.
 */
package com.jalletro.http

import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The paths are relative, so the base URL comes from the Retrofit instance behind WXService, and
 * Kotlin callers may pass only the code.
 */
interface WXApi {

    //通过code获取access_token
    @GET("oauth2/access_token")
    fun getWXaccessToken(
        @Query("code") code: String,
        @Query("appid") appid: String = "YOUR_WX_APP_ID",
        @Query("secret") secret: String = "YOUR_WX_APP_SECRET",
        @Query("grant_type") grant_type: String = "authorization_code"
    ): Call<WxREsponse>

    //获取微信个人信息
    @GET("userinfo")
    fun getWXUserInfo(@Query("access_token") access_token: String,
                      @Query("openid") openid: String): Call<WxREsponse>
}
