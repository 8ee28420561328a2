package com.jalletro.http

class ShopService {


    companion object {
        /**
         * Every access returns the same ShopApi held by Holder.
         */
        val instance: ShopApi
            get() = Holder.api
    }

    // Lazily creates the API when first requested
    private object Holder {
        val api: ShopApi = RetrofitServiceManager.instance.create(ShopApi::class.java)
    }



}
