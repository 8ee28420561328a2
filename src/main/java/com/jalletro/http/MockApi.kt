/*
 * Declares the Retrofit endpoints for mock exams and official tests, and MockService builds their
 * implementation. Each method returns a Call that has not run yet. Each userId parameter defaults
 * to getUserId(), and Kotlin evaluates that default on every call that leaves it out.
 */
package com.jalletro.http

import com.telbenex.bean.Mock1Bean
import com.telbenex.bean.Official
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MockApi {

    /**
     *模拟试题 开始前
     */
    @GET("api/mocks/beginexm")
    fun getMockBeginexm(@Query("id") id: String, @Query("type") type: Int, @Query("myCurriculumIdStr") myCurriculumIdStr:String, @Query("userId") userid: String=getUserId()):
            Call<MockResponse>


    /**
     * Sends only the userId and maps the body to MyPayMockResponse, which holds a MyPayMock list
     * and a count.
     */
    @GET("api/mocks/listMyPayClass")
    fun getMockListMyPayClass(@Query("userId") userid: String=getUserId()):Call<MyPayMockResponse>

    @GET("api/mocks/mocks")
    fun getMockMock(@Query("userId") userid: String=getUserId()):Call<Mock1Bean>

    @FormUrlEncoded
    @POST("api/mocks/submitExm")
    fun getMocksSubmitExm(@Field("id") id: String,@Field("actualScore") actualScore: Int,@Field("subject") subject:String,@Field("userId") userid: String=getUserId()):
            Call<SubmitExmResponse>



    /**
     * Takes only userId and returns LineExamResponse, whose examination field holds a MockBean.
     */
    @GET("api/official/beginTest")
    fun getOfficialBeginTest( @Query("userId") userid: String=getUserId()):
            Call<LineExamResponse>


    @GET("api/official/official")
    fun getOfficialOfficial( @Query("userId") userid: String= getUserId()):Call<Official>

    /**
     * Works like getMocksSubmitExm but also sends esId and isPass, and it maps to the same
     * SubmitExmResponse.
     */
    @FormUrlEncoded
    @POST("api/official/submitTest")
    fun  getOfficialSubmitTest(@Field("id") id: String,@Field("actualScore") actualScore: Int,@Field("subject") subject:String,@Field("esId") esId: String,@Field("isPass") isPass:Int, @Field("userId") userid: String= getUserId()):
            Call<SubmitExmResponse>
}
