/*
 * Declares the Retrofit endpoints for article categories and lists, article detail, likes, search,
 * collections, comments, home settings, the share address and the Android version lookup. Each
 * method returns a Call that has not run yet, and its body type picks the response class. Paging
 * uses pageNow and pageSize on the article and collect paths but page and limit on the api/news
 * paths. Only the two like calls and the comment-list call default userId to getUserId(), which
 * Kotlin evaluates on each call that leaves it out. getNewsAddComment is the only form-encoded
 * POST here.
 */
package com.jalletro.http

import com.telbenex.bean.NewsDetailData
import com.telbenex.bean.NewsLike
import com.telbenex.bean.Share
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The paths have no leading slash, so Retrofit appends them to the path of the base URL instead of
 * replacing it.
 */
interface NewsApi {

    /**
     * Returns the child categories of parentId. getThreeChildCategorys and getCategoryShowOnPath
     * return the same NewsListColumnResponse shape.
     */
    @GET("articlecategory/getChildCategorys")
    fun getChildCategorys(@Query("parentId") parentId: String): Call<NewsListColumnResponse>

    /**
     * 制度文章列表
     */
    @GET("article/getPageList")
    fun getArticalPageList(
            @Query("articlecategoryId") nodeId: String,
            @Query("pageNow") page: Int,
            @Query("pageSize") limit: Int,
            @Query("area") area: String = "",
            @Query("tag") tag: String = ""
    ): Call<NewsListResponse>


    /**
     * 查看文章
     * @param id 文章id
     */
    @GET("article/getById")
    fun getArticleById(@Query("id") id: String): Call<NewsDetailData>


    /**
     * 廉洁文化  青廉圆桌
     */
    @GET("article/getSingleByCateGoryName")
    fun getSingleByCateGoryName(@Query("articlecategoryName") articlecategoryName: String): Call<NewsDetailData>

    /**
     * 新闻中心 青廉导航
     */
    @GET("articlecategory/getThreeChildCategorys")
    fun getThreeChildCategorys(@Query("parentId") parentId: String): Call<NewsListColumnResponse>

    /**
     * Sends no query parameters, and its result has the same shape as getChildCategorys.
     */
    @GET("articlecategory/getCategoryShowOnPath")
    fun getCategoryShowOnPath(): Call<NewsListColumnResponse>

    /**
     * Sends no parameters and returns GetAndriodVersionResponse, whose data field holds
     * GetAndriodVersionData.
     */
    @GET("version/getAndriodVersion")
    fun getAndriodVersion(): Call<GetAndriodVersionResponse>

    //用户-文章点赞新闻
    @GET("api/news/likedNews")
    fun getNewsLiked(@Query("newsId") newsId: String, @Query("userId") userid: String = getUserId()): Call<NewsLike>

    //用户-评论点赞
    @GET("api/news/liked")
    fun getCommentLiked(@Query("commentId") commentId: String, @Query("userId") userid: String = getUserId()): Call<NewsLike>

    //用户-搜索新闻
    @GET("api/news/searchNews")
    fun getNewsSearch(@Query("content") content: String, @Query("page") page: Int, @Query("limit") limit: Int, @Query("type") type: Int): Call<SearchListResponse>


    /**
     * collect  获取收藏列表
     **/
    @GET("collect/getPageList")
    fun getCollectPageList(@Query("pageNow") pageNow: Int, @Query("pageSize") pageSize: Int, @Query("type") type: Int): Call<ChildCategoryListResponse>

    /**
     * collect  取消收藏
     **/
    @GET("collect/cancel")
    fun cancelCollect(@Query("sourceId") sourceId: String, @Query("type") type: Int): Call<BaseResponse>

    /**
     * collect  收藏
     **/
    @GET("collect/add")
    fun addCollect(@Query("sourceId") sourceId: String, @Query("type") type: Int): Call<BaseResponse>

    /**
     *用户-查看评论列表拉取
     */
    @GET("api/news/lsitComment")
    fun getNewsLsitComment(@Query("newsId") newsId: String, @Query("page") page: Int, @Query("limit") limit: Int, @Query("type") type: Int, @Query("userId") userid: String = getUserId()): Call<CommentListResponse>

    /**
     * 添加评论
     */
    @FormUrlEncoded
    @POST("comment/add")
    fun getNewsAddComment(@Field("guid") guid: String, @Field("comment") content: String, @Field("source") type: Int): Call<BaseResponse>

    /**
     * 公共-获取后台设置首页所有参数
     */
    @GET("api/index")
    fun getHomeIndex(): Call<HomeIndexResponse>

    /**
     * 用户-分享地址
     */
    @GET("api/home/getShareUrl")
    fun getShareUrl(): Call<Share>

}
