/*
 * Exposes one shared UserApi implementation, which RetrofitServiceManager builds lazily the first
 * time instance is read.
 */
package com.jalletro.http

class MyUserService {

    companion object {
        private object Holder{
            val api =  RetrofitServiceManager.instance.create(UserApi::class.java)
        }
        val instance: UserApi
                get() = Holder.api
    }
}
