package com.jalletro.http

import com.telbenex.base.ConfigKeep
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the common header to every request: the saved login token, which many calls do not carry
 * themselves.
 */
class HttpCommonInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
                .header(ConfigKeep.USERTOKEN, getUserToken())
                .build()
        return chain.proceed(request)
    }
}
