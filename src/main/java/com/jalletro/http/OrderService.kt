/*
 * Lazily creates one OrderApi proxy from the shared Retrofit instance on its first read.
 */
package com.jalletro.http

class OrderService {
    companion object {
        val instance: OrderApi
            get() = Holder.api
    }

    private object Holder {
        val api: OrderApi = RetrofitServiceManager.instance.create(OrderApi::class.java)
    }
}
