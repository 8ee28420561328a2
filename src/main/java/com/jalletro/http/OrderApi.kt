/*
 * Declares the order and payment endpoints as a Retrofit interface that OrderService turns into a
 * proxy. Each method returns a Call that the caller must execute or enqueue.
 */
package com.jalletro.http

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface OrderApi {
    //获取订单列表
    @GET("order/getPageListByCustomer")
    fun getPageListByCustomer(@Query("pageNow") pageNow: Int, @Query("pageSize") pageSize: Int,@Query("orderStatus") orderStatus: String, @Query("Authentication") token: String = getUserToken(), @Query("remoteType") appType: String = "android"): Call<OrderListResponse>

        /**
         * Unlike the other endpoints here, this one sends no Authentication value, only the order
         * id.
         */
        @GET("order/delete")
        fun orderDelete(@Query("orderId") orderId: String): Call<BaseResponse>
    //创建课程订单
    @FormUrlEncoded
    @POST("order/createOrder")
        fun schCreateOrder(@Query("productId") productId: String,@Query("source") source: Int,
                       @Query("paytype") paytype: Int,@Query("count") count: Int,
                       @Query("addressId") addressId: String,
                       @Header("Authentication") token: String = getUserToken(),@Field("remoteType") appType: String = "android"): Call<SchCreateOrderResponse>
    //发起支付
    @FormUrlEncoded
    @POST("pay/orderPay")
    fun schOrderPay(@Query("orderId") orderId: String,
                           @Query("payType") payType: String,
                           @Header("Authentication") token: String = getUserToken(),@Field("remoteType") appType: String = "android"): Call<WalletRechargeResponse>

    //发起考试支付
    @FormUrlEncoded
    @POST("train/enrollPay")
    fun enrollPay(@Query("enrollId") enrollId: String,
                  @Query("payType") payType: String,
                  @Header("Authentication") token: String = getUserToken(),@Field("remoteType") appType: String = "android"): Call<WalletRechargeResponse>

}
