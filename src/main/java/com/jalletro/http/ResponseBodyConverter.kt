/*
 * Retrofit converter that reads the whole body as text, prints it, then parses it with Gson into
 * the requested type. An empty body parses to null.
 */
package com.jalletro.http

import com.google.gson.Gson

import java.lang.reflect.Type

import okhttp3.ResponseBody

import retrofit2.Converter

class ResponseBodyConverter<T>(private val gson: Gson, private val type: Type) : Converter<ResponseBody, T?> {
    override fun convert(value: ResponseBody): T? {
        // string() reads and closes the body, so the body cannot be read again afterwards.
        val response = value.string()
        println("response===$response")
        return gson.fromJson<T>(response, type)
    }
}
