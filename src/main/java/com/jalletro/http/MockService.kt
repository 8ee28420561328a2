/*
 * Exposes one shared MockApi implementation, which RetrofitServiceManager builds lazily the first
 * time instance is read.
 */
package com.jalletro.http

class MockService {

    companion object {
        private object Holder{
            val api =  RetrofitServiceManager.instance.create(MockApi::class.java)
        }
        val instance: MockApi
                get() = Holder.api
    }
}
