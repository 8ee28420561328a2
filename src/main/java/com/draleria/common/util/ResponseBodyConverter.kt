/*
 * Retrofit converter that reads the whole response body as one string, prints it to standard
 * output, then deserializes it with Gson into the type it was built with.
 */
package com.draleria.common.util

import android.text.TextUtils
import com.google.gson.Gson
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException
import java.lang.reflect.Type

internal class ResponseBodyConverter<T> internal constructor(private val gson: Gson, private val type: Type) : Converter<ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T? {
        val response = value.string()
        println("response===$response")
        try {
            TextUtils.isEmpty(response)
            return gson.fromJson<T>(response, type)
        } finally {
        }
    }
}
