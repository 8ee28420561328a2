/*
 * Holder is initialized the first time instance is read, and it then creates one WXApi from
 * RetrofitServiceWXManager.
 */
package com.jalletro.http

class WXService {
    companion object {
        val instance: WXApi
            get() = Holder.Api
    }

    private object Holder {
        val Api: WXApi =
            RetrofitServiceWXManager.instance.create(WXApi::class.java)
    }
}
