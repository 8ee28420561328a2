/*
 * Builds a second, separate Retrofit for a fixed external base URL, with a Gson converter. Its
 * OkHttp client has 60-second timeouts, no interceptor and default TLS settings. It is created
 * lazily through Holder on the first read of instance.
 */
package com.jalletro.http

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * <pre>
 * desc   : retrofit 管理类
 * </pre>
 */
class RetrofitServiceWXManager {
    companion object {
        val instance: Retrofit
            get() = Holder.INSTANCE
    }


    object Holder {
        /**
         * Retrofit requires a base URL ending in a slash and resolves relative endpoint paths
         * against it.
         */
        val baseUrl = "https://api.weixin.qq.com/sns/"
        val INSTANCE = createRetrofit()

        fun createRetrofit(): Retrofit {
            // 创建 okHttpClient
            val okHttpClient = OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build()

            // 获得 retrofit 对象
            return Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
        }
    }

}
