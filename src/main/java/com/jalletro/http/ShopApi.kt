/*
 * Declares the Retrofit endpoints for the cart, product categories, product search and detail,
 * order creation from cart items, and advertisements; each returns a Call that sends nothing until
 * the caller enqueues or executes it. Every method with a token parameter defaults it to
 * getUserToken() and remoteType to "android", and Kotlin evaluates these defaults at each call, so
 * the token sent is whatever that function returns at call time. The POST endpoints send the token
 * as an Authentication header, while the two GET cart endpoints send it as an Authentication query
 * parameter.
 */
package com.jalletro.http

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

interface ShopApi {


    @FormUrlEncoded
    @POST("shoppingCart/save")
    fun getAddCart(
        @Query("productId") productId: String, @Query("count") count: String, @Query("payType") payType: Int,
         @Header("Authentication") token: String =getUserToken(),
        @Field("remoteType") remoteType: String ="android"
    ): Call<BaseResponse>

    @FormUrlEncoded
    @POST("shoppingCart/deleteBatch")
    fun getDeleteBatch(
        @Field("ids") ids: String,
        @Header("Authentication") token: String = getUserToken(),
        @Field("remoteType") remoteType: String = "android"
    ): Call<BaseResponse>


    @FormUrlEncoded
    @POST("shoppingCart/updateCount")
    fun getUpdateCount(
        @Query("shoppingcartId") shoppingcartId: Int,
        @Query("count") count: Int,
        @Header("Authentication") token: String = getUserToken(),
        @Field("remoteType") remoteType: String = "android"
    ): Call<BaseResponse>

    @GET("shoppingCart/getUserAll")
    fun getShopingCart(
        @Query("remoteType") remoteType: String = "android",
        @Query("Authentication") token: String = getUserToken()
    ): Call<ShoppingCarResponse>


    @GET("shoppingCart/getByIds")
    fun getByIds(
        @Query("ids") ids: String,
        @Query("remoteType") remoteType: String = "android",
        @Query("Authentication") token: String = getUserToken()
    ): Call<ByIdsResponse>

    @FormUrlEncoded
    @POST("shoppingCart/refresh")
    fun getRefreshCart(
        @Header("Authentication") token: String = getUserToken(),
        @Field("remoteType") remoteType: String = "android"
    ): Call<BaseResponse>


    @GET("productCategory/getTree")
    fun getProductCategory(
        ): Call<ProductCateResponse>


    @GET("productCategory/getByParentId")
    fun getParentId(
        @Query("parentId") parentId: String
    ): Call<ProductCateResponse>


    /**
     * minPrice, maxPrice and saleType have defaults, so a keyword search can leave them out; the
     * defaults are still sent as query parameters.
     */
    @GET("product/getPageListForSearch")
    fun getProductList(
        @Query("categoryId") categoryId: String,
        @Query("pageNow") page: Int,
        @Query("pageSize") limit: Int,
        @Query("keyword") keyword: String,
        @Query("minPrice") minPrice: String = "",
        @Query("maxPrice") maxPrice: String = "",
        @Query("saleType") saleType: Int = 0
    ): Call<ProductListResponse>

    @GET("product/getDetailForSale")
    fun getDetailForSale(
        @Query("id") id: String


    ): Call<ShopDetailResponse>

    @FormUrlEncoded
    @POST("order/shoppingcartCreatOrder")
    fun shoppingcartCreatOrder(
        @Query("shoppingcartIds") shoppingcartIds: String,
        @Query("paytype") paytype: Int,
        @Query("addressId") addressId: String,
        @Header("Authentication") token: String = getUserToken(),
        @Field("remoteType") appType: String = "android"

    ): Call<SchCreateOrderResponse>


    /**
     * Unlike the cart calls, this form post sends no token and no remoteType.
     */
    @FormUrlEncoded
    @POST("advertisement/getAllValiByAdZoneName")
    fun getAdvertise(
        @Field("adzoneName") advertiseName: String
    ): Call<BannerResponse>

}
