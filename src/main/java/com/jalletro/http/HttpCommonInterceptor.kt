package com.jalletro.http

import com.telbenex.base.ConfigKeep
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Adds the common header to every request that does not carry it: the saved login token, which
 * many calls do not send themselves.
 */
class HttpCommonInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        if (request.header(ConfigKeep.USERTOKEN) != null) return chain.proceed(request)
        return chain.proceed(request.newBuilder().header(ConfigKeep.USERTOKEN, getUserToken()).build())
    }
}
