/*
 * Exposes one shared EduonlineApi implementation, which RetrofitServiceManager builds lazily the
 * first time instance is read.
 */
package com.jalletro.http

class EduonlineService {

    companion object {
        private object Holder{
            val api =  RetrofitServiceManager.instance.create(EduonlineApi::class.java)
        }
        val instance: EduonlineApi
                get() = Holder.api
    }
}
