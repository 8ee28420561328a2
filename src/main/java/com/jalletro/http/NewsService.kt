/*
 * Lazily creates one NewsApi proxy from the shared Retrofit instance on its first read.
 */
package com.jalletro.http

class NewsService {
    companion object {
        val instance: NewsApi
            get() = Holder.api
    }

    private object Holder {
        val api: NewsApi = RetrofitServiceManager.instance.create(NewsApi::class.java)
    }
}
