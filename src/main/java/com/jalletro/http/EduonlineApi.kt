package com.jalletro.http

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 教育方面接口
 */
interface EduonlineApi {
    /**
     * 课程类别列表
     */
    @GET("courseType/getAll")
    fun getEduonParentColumns(): Call<ScheduleColumnsResponse>

    /**
     * 首页子栏目包含广告
     */
    @GET("courseType/getByPrentIdWithAdvert")
    fun getByPrentIdWithAdver(@Query("parentId") parentId: String): Call<ScheduleColumnsResponse>

    /**
     * 栏目列表
     */
    @GET("courseType/getByPrentId")
    fun getEduonChildColumns(@Query("parentId") parentId: String): Call<ScheduleColumnsResponse>

    /**
     * 根据类别获取课程列表
     */
    @GET("course/getListByAPP")
    fun getCourseListByAPP(
        @Query("pageNow") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("type") type: String
    ): Call<ScheduleListResponse>

    /**
     * 根据老师 id获取课程列表
     */
    @GET("course/getListByTeacherId")
    fun getListByTeacherId(
        @Query("pageNow") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("teacherId") teacherId: String
    ): Call<ScheduleListResponse>


    /**
     * 根据是否推荐获取课程列表
     */
    @GET("course/getListByIsRecommend")
    fun getListByIsRecommend(
        @Query("pageNow") page: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ScheduleListResponse>

    /**
     * 获取推荐老师列表
     */
    @GET("trainTeacher/getRecommendTeacherList")
    fun getRecommendTeacherList(): Call<TeacherListResponse>

    /**
     * 根据姓名获取老师列表
     */
    @GET("trainTeacher/getTeacherList")
    fun getTeacherList(
        @Query("pageNow") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("name") name: String
    ): Call<TeacherListResponse1>

    /**
     * 根据推荐获取课程培训列表
     */
    @GET("train/getTrainClassList")
    fun getTrainClassList(
        @Query("pageNow") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("recommend") recommend: Int
    ): Call<ScheduleListResponse>

    /**
     * 正在直播课程列表
     */
    @GET("course/getLivePageList")
    fun getLivePageList(
        @Query("pageNow") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("status") status: String
    ): Call<ScheduleListResponse>

    /**
     * 学习页广告栏
     */
    @GET("advertisement/getLearnTopValiByAdZoneName")
    fun getLearnTopValiByAdZoneName(): Call<AdZoneByNameResponse>

    /**
     * 课程章节与课时
     */
    @GET("course/getChapterAndCoursehoursById")
    fun getChapterAndCoursehoursById(@Query("id") id: String): Call<ScheduleDetailResponse>

    /**
     * 课程章节与课时
     */
    @GET("course/getChapterAndCoursehoursById")
    fun getChapterAndCoursehoursById(
        @Query("id") id: String,
        @Query("trainClassId") trainClassId: String
    ): Call<ScheduleDetailResponse>

    /**
     * 我的课程列表
     */
    @GET("order/getBuyCourseByIds")
    fun getBuyCourseByIds(
        @Query("pageNow") page: Int,
        @Query("pageSize") pageSize: Int,
        @Query("Authentication") token: String = getUserToken(),
        @Query("remoteType") appType: String = "android"
    ): Call<ScheduleListResponse>

    /**
     * 我的培训课程列表
     */
    @GET("train/getClassListByStudentId")
    fun getClassListByStudentId(
        @Query("pageNow") page: Int,
        @Query("pageSize") pageSize: Int
    ): Call<ScheduleListResponse>

    /**
     * 保存学习记录
     */
    @FormUrlEncoded
    @POST("course/saveLeaningRecord")
    fun saveLeaningRecord(
        @Query("courseId") courseId: String,
        @Query("hourId") hourId: String,
        @Query("second") second: Int,
        @Field("Authentication") authentication: String = getUserToken(),
        @Query("remoteType") appType: String = "android"
    ): Call<BaseResponse>

    /**
     * 保存学习记录  进度  秒数
     */
    @FormUrlEncoded
    @POST("course/saveTrainCourseLeaningRecord")
    fun saveTrainCourseLeaningRecord(
        @Query("courseId") courseId: String,
        @Query("hourId") hourId: String,
        @Query("second") second: Int,
        @Query("trainClassId") trainClassId: String,
        @Field("Authentication") authentication: String = getUserToken(),
        @Query("remoteType") appType: String = "android"
    ): Call<BaseResponse>

    /**
     * 保存课时学习记录
     */
    @FormUrlEncoded
    @POST("course/saveFinshHourByUserId")
    fun saveFinshHourByUserId(
        @Query("courseId") courseId: String,
        @Query("hourId") hourId: String,
        @Field("Authentication") authentication: String = getUserToken(),
        @Query("remoteType") appType: String = "android"
    ): Call<BaseResponse>


    /**
     * 课时  视频地址
     */
    @GET("classhour/getVideo")
    fun getClassHourVideo(
        @Query("id") id: String,
        @Query("Authentication") authentication: String = getUserToken()
    ): Call<ClassHourResponse>

    /**
     * 培训课时  视频地址
     */
    @GET("classhour/getVideo")
    fun getBJClassHourVideo(
        @Query("id") id: String,
        @Query("trainClassId") trainClassId: String,
        @Query("Authentication") authentication: String = getUserToken()
    ): Call<ClassHourResponse>

     /**
     * 报名考试
     */
     @GET("examination/applyExam")
     fun applyExam(
             @Query("courseId") courseId: String,
             @Header("Authentication") authentication: String = getUserToken(),
             @Query("remoteType") appType: String = "android"
     ): Call<UserResponse>

    /**
     * 报名支付
     */
    @GET("train/enrollPay")
    fun enrollPay(
        @Query("enrollId") enrollId: String,
        @Query("payType") payType: String
    ): Call<CommentListResponse>




    /**
     * 一直显示文字提示的文字
     */
    @GET("notice/getTip")
    fun getTip(): Call<TipResponse>


}
