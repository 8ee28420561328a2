/*
 * Declares the Retrofit service for the server's user, login, learning, order, message, collection
 * and delivery-address endpoints. Each method only returns an unexecuted Call. Nothing is sent
 * until execute() or enqueue() runs, and a Call runs only once, so a retry needs clone(). When the
 * caller omits them, the user ID, token and regId arguments are filled in at the call site from
 * getUserId(), getUserToken() and getmRegId(). Some paths are shared:
 * api/userCenter/updateUserInfo is posted with different field sets, and getMsgInfo and myCollect
 * are decoded into different types depending on the method used. Null query values, such as a null
 * order status, are dropped from the URL.
 */
package com.jalletro.http

import com.telbenex.bean.EduonlineColumn
import com.telbenex.bean.MessSize
import com.telbenex.bean.Message
import com.telbenex.bean.Order
import com.telbenex.bean.User
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

/****
 * desc : defined the retrofit http method
 */
interface UserApi {

    @FormUrlEncoded
    @POST("user/update")
    fun updateUserInfo(
        @Query(value = "nickName") nickName: String,
        @Query(value = "headUrl") headUrl: String,
        @Query(value = "gender") gender: String,
        @Query(value = "birth") birth: String,
        @Field("remoteType") appType: String = "android",
        @Header("Authentication") token: String = getUserToken()
    ):Call<BaseResponse>

    @Multipart
    @POST("file/uploadFile")
    fun uploadFile(
        @Part file: MultipartBody.Part,
        @Header("Authentication") token: String = getUserToken()
    ):Call<UploadFileResponse>

    /**
     * Both parameters have defaults, so getUserInfo() with no arguments is a complete call: the
     * token goes in the Authentication header and remoteType=android goes in the form body. Kotlin
     * resolves the defaults before Retrofit sees the arguments, so a caller can pass a different
     * token without changing the rest of the request. The parameter order differs from
     * updateUserInfo, which matters only to positional callers; the HTTP request is the same
     * whichever order the arguments are named in. The reply is decoded as UserResponse, the same
     * type getUserLogin returns.
     */
    @FormUrlEncoded
    @POST("user/getById")
    fun getUserInfo(
        @Header("Authentication") token: String = getUserToken(),
        @Field("remoteType") appType: String = "android"
    ):Call<UserResponse>

    /**
     * Has the same shape as getUserInfo but posts to login/loginOff and decodes a BaseResponse.
     * The header value is fixed at the moment this method is invoked, so the server receives
     * whatever getUserToken() returns at that moment. If the caller changes what getUserToken()
     * returns before calling this method, the request carries the new value instead. A Call that
     * is built but never executed or enqueued sends nothing, so creating it alone has no effect on
     * the server.
     */
    @FormUrlEncoded
    @POST("login/loginOff")
    fun getUserLoginOff(
        @Header("Authentication") token: String = getUserToken(),
        @Field("remoteType") appType: String = "android"
    ):Call<BaseResponse>

    /**
     * Posts all three values as form fields with no header, no user ID and no defaults, so the
     * caller must supply tel, password and code explicitly. Empty strings are accepted and sent as
     * empty fields. forgetPassword, declared further down, posts to a different path,
     * register/forgetPassword, and names its fields phone and phoneCode instead of tel and code.
     * The two methods are therefore not interchangeable: swapping one for the other changes both
     * the URL and the field names the server receives.
     */
    @FormUrlEncoded
    @POST("api/userCenter/forgetPassword")
    fun getForgetPassword(
        @Field(value = "tel") tel: String,
        @Field(value = "password") password: String,
        @Field(value = "code") code: String
    ):Call<BaseResponse>

    /**
     * Sends the nickname, openId, picture URL and sex as form fields and decodes the reply
     * directly into User, not into a wrapper response. sex is an Int converted to its decimal
     * text, so a value of 1 is sent as sex=1. The platform marker here is named appType, not
     * remoteType as in the methods above, so the same android value reaches the server under a
     * different key. regId defaults to getmRegId(), read at invocation. No Authentication header
     * or user ID is attached.
     */
    @FormUrlEncoded
    @POST("api/login/wxLogin")
    fun getWxLogin(
        @Field("nickName") nickname: String,
        @Field("openId") openid: String,
        @Field("userUrl") userUrl: String,
        @Field("sex") sex: Int,
        @Field("regId") regId: String = getmRegId(),
        @Field("appType") appType: String = "android"
    ): Call<User>



    /**
     * 初始化，提交 regId 与用户ID
     */
    @GET("api/common/initApp")
    fun initApp(
        @Query("regId") regId: String = getmRegId(),
        @Query("userId") userid: String = getUserId()
    ): Call<BaseResponse>

    /**
     * * 游客登录
     */
    @GET("api/login/touristLogin")
    fun touristLogin(@Query("appId") regId: String): Call<BindPhoneResponse>

    /**
     * 注册手机号
     */
    @GET("register/SendMessageToRegister")
    fun SendMessageToRegister(@Query("phone") phone: String) : Call<BaseResponse>

    /**
     * 忘记密码
     */
    @GET("register/SendMessage")
    fun SendMessage(@Query("phone") phone: String) : Call<BaseResponse>

    @FormUrlEncoded
    @POST("register/forgetPassword")
    fun forgetPassword(@Field("phone") phone: String, @Field("phoneCode") phoneCode: String,
                       @Field("password") password: String) : Call<BaseResponse>

    /**
     * * 从学习计划中删除课程
     */
    @GET("api/userCenter/deleteLearnLog")
    fun deleteLearnLog(@Query("ondemandId") ondemandId: String, @Query("userId") userid: String = getUserId()) : Call<BaseResponse>

    /**
     * * 我的积分
     */
    @GET("api/userCenter/myIntegral")
    fun getUserMyIntegral(@Query("page") page: Int, @Query("limit") limit: Int, @Query("userId") userid: String = getUserId()) : Call<UserntegralResponse>

    /**
     * * 我的套餐
     */
    @GET("api/userCenter/myVip")
    fun getUserMyVip(@Query("userId") userid: String = getUserId()) : Call<UserVipResponse>

    /**
     * * 获取虚拟学友
     */
    @GET("api/userCenter/getClassList")
    fun getClassList(@Query("page") page: Int, @Query("limit") limit: Int,@Query("userId") userId: String = getUserId()) : Call<SignPageResponse>

    /**
     * * 获取用户课程列表
     */
    @GET("api/userCenter/bitSchedules")
    fun getUserBitSchedules(@Query("topId") topId: String, @Query("state") state: Int,@Query("userId") userid: String = getUserId()) : Call<BitSchedulesCateResponse>

    /**
     * * 获取课程列表（无需用户）
     */
    @GET("api/userCenter/bitSchedulesNoUser")
    fun getUserBitSchedulesNoUser(@Query("page") page: Int, @Query("limit") limit: Int) : Call<BitSchedulesNoUserResponse>

    /**
     * * 获取用户订单列表
     */
    @GET("api/userCenter/listOrder")
    fun getUserListOrder(@Query("page") page: Int, @Query("limit") limit: Int,
                         @Query("status") status: Int?,@Query("userId") userid: String = getUserId()) : Call<UserOrderResponse>

    /**
     * * 获取消息
     */
    @GET("api/userCenter/listMyInfo")
    fun getUserListMyInfo(@Query("type") type: Int, @Query("page") page: Int, @Query("limit") limit: Int,@Query("userId") userid: String = getUserId()) : Call<MessageReponse>

    /**
     * Takes only the user ID, which defaults to getUserId(), and sends no page, limit or type, so
     * the request is an unpaged query on the user alone. Its reply is decoded with the same
     * MessageReponse type as getUserListMyInfo, which reaches a different path and adds type, page
     * and limit. A caller that switches between the two gets the same Kotlin type back from both
     * but sends different parameters, so paging state kept for one does not apply to the other.
     */
    @GET("api/userCenter/listTypeInfo")
    fun getUserListTypeInfo(@Query("userId") userid: String = getUserId()) : Call<MessageReponse>

    /**
     * * 获取考试情况
     */
    @GET("api/userCenter/listMocks")
    fun getUserListMocks(@Query("page") page: Int, @Query("limit") limit: Int,@Query("userId") userid: String = getUserId()) : Call<UserExamResponse>

    /**
     * * 绑定手机号
     */
    @GET("api/userCenter/bandTel")
    fun getUserBandTel(@Query("tel") tel: String, @Query("code") code: String, @Query("userId") userid: String = getUserId()) : Call<BaseResponse>

    /**
     * * 获取考试试卷
     */
    @GET("api/userCenter/listOffice")
    fun getUserListOffice(@Query("userId") userid: String = getUserId()) : Call<UserExamResponse>
    /**
     * * 手机号密码登录
     */
    @FormUrlEncoded
    @POST("login/userLogin")
    fun getUserLogin(
        @Field("phone") phone: String,
        @Field("password") password: String,
        @Field("remoteType") appType: String = "android"
    ): Call<UserResponse>

    /**
     * Takes no arguments and adds no query parameter or header, so every call sends the same GET
     * to api/userCenter/getRuleData, and the reply is decoded as SignRuleResponse. No user ID is
     * attached, so nothing declared on this method lets the reply differ between users.
     * getUserTopColumns and getCompanySummary below are also argument-free. getUserTopColumns is
     * decoded directly into an ArrayList of EduonlineColumn rather than a wrapper, so its reply
     * has no status fields of the kind a wrapper type would carry.
     */
    @GET("api/userCenter/getRuleData")
    fun getRuleData(): Call<SignRuleResponse>


    /**
     * * 帮助中心
     */
    @GET("api/userCenter/topColumns")
    fun getUserTopColumns() : Call<ArrayList<EduonlineColumn>>
    /**
     * * 用户协议/隐私协议
     */
    @GET("api/userCenter/getCompanySummary")
    fun getCompanySummary(): Call<AboutResponse>
    /**
     * * 验证手机号是否已经注册
     */
    @GET("user/regist/isRegist")
    fun getUserIsRegister(@Query("tel") tel: String): Call<BaseResponse>

    /**
     * 发送验证码
     */
    @GET("api/common/sendSms")
    fun getSendSms(@Query("tel") tel: String, @Query("type") type: Int):Call<BaseResponse>


    /**
     * * 注册
     */
    @FormUrlEncoded
    @POST("register/register")
    fun getUserRegister(@Field("telephone") telephone: String,
                        @Field("password") password: String, @Field("code") code: String): Call<BaseResponse>


    /**
     * * 个人中心签到结果
     */
    @GET("usercenter/base/sign")
    fun getUserSign(@Query("userId") userId: String = getUserId()): Call<SignResponse>


    /**
     * * 个人中心签到状态
     */
    @GET("usercenter/base/isSign")
    fun getUserIsSign(@Query("userId") userId: String = getUserId()): Call<BaseResponse>

    /**
     * * 绑定或修改手机
     */
    @GET("api/userCenter/bandTel")
    fun getUserBandTelWX(@Query("tel") tel: String, @Query("code") code: String ,
                         @Query("openid") openid: String ,@Query("userUrl") url: String,
                         @Query("nickName") nickname: String,
        @Query("sex") sex: Int, @Query("userId") userid: String = getUserId()): Call<BindPhoneResponse>

    /**
     * * 用户实名认证
     */
    @FormUrlEncoded
    @POST("api/userCenter/updateUserInfo")
    fun getUserAuthentication(@Field("oneselfPic") oneselfPic: String,
                             @Field("identityfrontimg") identityfrontimg: String,
                             @Field("identitybackimg") identitybackimg: String,
                             @Field("isauth") isauth: Int,
                             @Field("userId") userid: String = getUserId()): Call<BaseResponse>
    /**
     * * 用户昵称等信息修改
     */
    @GET("api/userCenter/updateUserInfo")
    fun getUserUpdateInfo(@Query("nickName") nickName: String,
                              @Query("email") email: String,
                              @Query("remarks") remarks: String,
                              @Query("userid") userid: String = getUserId()): Call<BaseResponse>
    /**
     * * 机构认证
     */
    @FormUrlEncoded
    @POST("api/userCenter/updateUserInfo")
    fun getComAuthentication(@Field("blicense") blicense: String,
                             @Field("blicenseimg") blicenseimg: String,
                             @Field("identitynumber") identitynumber: String,
                             @Field("identityfrontimg") identityfrontimg: String,
                             @Field("identitybackimg") identitybackimg: String,
                             @Field("isauth") isauth: Int,
                             @Field("companyAuth") companyAuth: Int,
                             @Field("userId") userid: String = getUserId()): Call<BaseResponse>

    /**
     * * 查询全部行业信息
     */
    @GET("api/eduonline/getIndustryInfo")
    fun getIndustryInfo(): Call<IndustryListResponse>

    /**
     * * 选择行业
     */
    @GET("api/order/chooseIndustry")
    fun getUserchooseIndustry(@Query("code") code: String, @Query("industryStr") industryStr: String): Call<BaseResponse>


    /**
     * * 获取全部行业信息
     */
    @GET("api/userCenter/listIndustry")
    fun getUserlistIndustry(): Call<IndustryListResponse>

    /**
     * * 获取全部子行业信息
     */
    @GET("api/eduonline/listChildNode")
    fun getUserlistChildNode(@Query("pid") pid: String): Call<IndustryListResponse>

    /**
     * * 绑定用户行业
     */
    @GET("api/userCenter/bindIndustry")
    fun getUserbindIndustry(@Query("idStr") idStr: String,
                            @Query("userId") userid: String = getUserId()): Call<BaseResponse>

    /**
     * * 获取老师信息
     */
    @GET("api/userCenter/teacherInfo")
    fun getUserteacherInfo(@Query("teacherId") teacherId: String): Call<TeacherResponse>

    /**
     * * 获取VIP套餐列表
     */
    @GET("api/userCenter/vipList")
    fun getUservipList():  Call<VipListResponse>


    /**
     * * 获取栏目列表
     */
    @GET("api/userCenter/wkFieldListColumns")
    fun getWkFieldListColumns():  Call<WXALLResponse>

    /**
     * * 获取多级菜单
     */
    @GET("api/userCenter/wkClickFieldFirstLevel")
    fun getWkClickFieldFirstLevel(@Query("firstId") firstId: String, @Query("page") page: Int,
                                     @Query("limit") limit: Int, @Query("isGratis") isGratis: Int,
                                     @Query("state") state: Int,@Query("userId") userid: String = getUserId()) : Call<WKFirSchedulesResponse>

    /**
     * * 获取多级菜单
     */
    @GET("api/userCenter/learnLogFieldFirst")
    fun getLearnLogFieldFirst(@Query("firstId") firstId: String, @Query("page") page: Int,
                                      @Query("limit") limit: Int,
                                      @Query("userId") userid: String = getUserId()) : Call<WKFirSchedulesResponse>


    /**
     * * 获取多级菜单
     */
    @GET("api/userCenter/learnLogFieldSecond")
    fun getLearnLogFieldSecond(@Query("secondId") secondId: String, @Query("page") page: Int,
                              @Query("limit") limit: Int,
                              @Query("userId") userid: String = getUserId()) : Call<WKFirSchedulesResponse>


    /**
     * * 获取多级菜单
     */
    @GET("api/userCenter/learnLogPage")
    fun getLearnLogPage(@Query("topId") topId: String, @Query("page") page: Int,
                               @Query("limit") limit: Int,
                               @Query("userId") userid: String = getUserId()) : Call<LearnSchedulesResponse>

    /**
     * * 获取多级菜单
     */
    @GET("api/userCenter/wkClickFieldSecondLevel")
    fun getWkClickFieldSecondLevel(@Query("secondId") secondId: String, @Query("page") page: Int,
                                   @Query("limit") limit: Int, @Query("isGratis") isGratis: Int,
                                   @Query("state") state: Int,@Query("userId") userid: String = getUserId()) : Call<WKFirSchedulesResponse>


    /**
     * * 获取多级菜单
     */
    @GET("api/userCenter/wkClickFieldTop")
    fun getWkClickFieldTop(@Query("topId") topId: String, @Query("page") page: Int,
                                         @Query("limit") limit: Int,
                                         @Query("userId") userid: String = getUserId()) : Call<WKFirSchedulesResponse>


    /**
     * * 获取试卷列表
     */
    @GET("api/userCenter/getTestInfo")
    fun getUserTestInfo(@Query("userId") userid: String = getUserId()): Call<BaseResponse>

    /**
     * * 查询当前交易码对应的交易详情
     * code 交易代码
     * picUrl 封面图片
     */
    @GET("api/userCenter/getOrderDetail")
    fun getUseOrderDetail(@Query("code") code: String, @Query("picUrl") picUrl: String): Call<UserOrderDetailResponse>

    /**
     * * 根据交易码删除交易
     * idStr 交易ID
     */
    @GET("api/userCenter/deleteOrder")
    fun getUseDeleteOrder(@Query("idStr") idStr: String): Call<BaseResponse>


    /**
     * * 生成订单
     */
    @FormUrlEncoded
    @POST("api/order/addOrderForVip")
    fun addOrderForVip(@Field("vipId") vipId: String,@Field("type") type: Int,
                           @Field("userId") userid: String = getUserId()): Call<AddOrderResponse>

    /**
     * * 根据手机号返回openid
     */
    @GET("api/userCenter/hasOpenIdByTel")
    fun hasOpenIdByTel(@Query("tel") tel: String): Call<BaseResponse>


    /**
     * * 校验验证码
     */
    @GET("api/register/checkCode")
    fun getCheckCode(@Query("code") code: String, @Query("tel") tel: String): Call<BaseResponse>

    /**
     * * 获取考试专栏
     */
    @GET("api/official/listExmForCompany")
    fun getListExmForCompany(@Query("page") page: Int,@Query("limit") limit: Int,
                             @Query("userId") userid: String = getUserId()): Call<ExmForCompanyResponse>

    /**
     * * 获取试卷详情
     */
    @GET("api/official/listExmByEsId")
    fun getListExmByEsId(@Query("page") page: Int,@Query("limit") limit: Int,@Query("esId") esId: String): Call<ExmByEsIdResponse>

    /**
     * Pages with page and limit sent as decimal query text. For example, page=1 and limit=10 give
     * page=1&limit=10, plus userId from getUserId() when it is omitted. The values are passed
     * through unchecked, so zero or negative numbers reach the server exactly as written. The
     * reply is decoded directly as BitSchedulesCate, whereas getUserBitSchedules decodes
     * BitSchedulesCateResponse. A caller must handle this result as that bare type and not as one
     * of the wrapper responses returned by the neighbouring methods.
     */
    @GET("api/eduonline/listMyNoLearnClass")
    fun listMyNoLearnClass(@Query("page") page: Int,@Query("limit") limit: Int,
                           @Query("userId") userid: String = getUserId()): Call<BitSchedulesCate>

    /**
     * * 提交认证信息
     */
    @FormUrlEncoded
    @POST("api/userCenter/indexAuth")
    fun indexAuth(@Field("telenumber") phone: String,@Field("code") code: String,
                  @Field("userPwd") password: String, @Field("realname") realname: String,
                  @Field("linkman") linkman: String, @Field("industry") industry: String,
                  @Field("areaId") areaId: String, @Field("blicense") blicense: String,
                  @Field("blicenseimg") blicenseimg: String,
                  @Field("userId") userId: String = getUserId()): Call<BaseResponse>

    /**
     * * editPwd
     */
    @FormUrlEncoded
    @POST("userInfo/modifyUserPwd")
    fun getUserEditPwd(@Field("userPwd") userPwd: String, @Field("newPwd") newPwd: String,
                       @Field("userId") userId: String = getUserId()): Call<BaseResponse>


    /**
     * * 绑定机构
     */
    @GET("api/userCenter/band")
    fun getUserCompanyBand(@Query("icode") icode: String,
                           @Query("userId") userid: String = getUserId()): Call<BaseResponse>

    /**
     * * deleteAddress
     */
    @GET("deliveryAddress/delete")
    fun deleteAddress(@Query("id") id: String): Call<BaseResponse>

    /**
     * * 企业绑定
     */
    @GET("api/userCenter/bandUser")
    fun bandUser(@Query("bandUserId") bandUserId: String, @Query("userId") userid: String = getUserId()): Call<BaseResponse>

    /**
     * * releaseBuild
     */
    @GET("api/userCenter/releaseUser")
    fun releaseUser(@Query("userId") userid: String = getUserId()):  Call<BaseResponse>

    /**
     * * 企业解除绑定用户
     */
    @GET("api/userCenter/companyReleaseUser")
    fun companyReleaseUser(@Query("bandUserId") bandUserId: String): Call<BaseResponse>

    /**
     * * 添加角色
     */
    @FormUrlEncoded
    @POST("api/userCenter/addRole")
    fun addRole(@Field("roleId") roleId: String, @Field("userId") userid: String = getUserId()): Call<BaseResponse>

    /**
     * * 角色列表
     */
    @GET("api/userCenter/roleList")
    fun getRoleList():  Call<RoleListResponse>

    /**
     * * 更新机构认证资料
     */
    @FormUrlEncoded
    @POST("api/userCenter/updateUserInfo")
    fun getUserUpdateCompany(@Field("termImg") termImg: String,@Field("blicenseimg") blicenseimg: String,
                                                  @Field("companyAuth") companyAuth: Int = 1,
                                                  @Field("userId") userid: String = getUserId()): Call<BaseResponse>

    /**
     * * 更新机构入驻信息
     */
    @FormUrlEncoded
    @POST("api/userCenter/updateUserInfo")
    fun updateComJoinUserInfo(@Field("telenumber") phone: String,
                                              @Field("realname") realname: String,
                                              @Field("linkman") linkman: String,
                                              @Field("industry") industry: String,
                                              @Field("areaId") areaId: String,
                                              @Field("blicense") blicense: String,
                                              @Field("blicenseimg") blicenseimg: String,
                                              @Field("type") type: String,
                                              @Field("isauth") isauth: String,
                                              @Field("companyAuth") companyAuth: String,
                                              @Field("userId") userId: String = getUserId()): Call<BaseResponse>
    /**
     * * 用户收货地址
     */
    @GET("deliveryAddress/getForUser")
    fun deliveryUserAddress(): Call<UserAddressListResponse>

    /**
     * * 用户收货地址
     */
    @GET("deliveryAddress/getById")
    fun deliveryUserAddressInfo(@Query("id") id: String): Call<UserAddressInfoResponse>

    /**
     * * 获取默认地址
     */
    @GET("deliveryAddress/getDefaultAddress")
    fun getDefaultAddress(): Call<UserAddressInfoResponse>

    /**
     * * 保存收货地址
     */
    @FormUrlEncoded
    @POST("deliveryAddress/save")
    fun deliveryAddressSave(@Query("receiverName") receiverName: String, @Query("receiverPhone") receiverPhone: String,
                            @Query("receiverAddress") receiverAddress: String, @Query("province") province: String,
                            @Query("city") city: String, @Query("area") area: String,
                            @Query("defaultAddress") defaultAddress: Int, @Field("remoteType") appType: String = "android",
                            @Header("Authentication") token: String = getUserToken()):  Call<BaseResponse>


    /**
     * * 用户收货地址修改
     */
    @FormUrlEncoded
    @POST("deliveryAddress/update")
    fun deliveryAddressUpdate(@Query("id") id: String, @Query("receiverName") receiverName: String,
                              @Query("receiverPhone") receiverPhone: String,
                              @Query("receiverAddress") receiverAddress: String, @Query("province") province: String,
                              @Query("city") city: String, @Query("area") area: String,
                              @Query("defaultAddress") defaultAddress: Int,
                              @Field("remoteType") appType: String = "android",
                              @Header("Authentication") token: String = getUserToken()):  Call<BaseResponse>

    /**
     * * 意见反馈
     */
    @GET("api/userCenter/feedback")
    fun getFeedBack(@Query("content") content: String, @Query("userId") userid: String = getUserId()): Call<BaseResponse>


    /**
     * * 获取用户学习记录 - 公司
     */
    @GET("usercenter/studyRecords/myStudyRec")
    fun getComStudyRec(@Query("page") page: Int, @Query("rows") rows: Int,
                       @Query("userId") userid: String = getUserId()):  Call<ComStudyResponse>

    /**
     * * 获取用户签到信息
     */
    @GET("api/userCenter/getSignList")
    fun getSignList(@Query("userId") userId: String = getUserId()): Call<SignPageResponse>

    /**
     * * 获取用户信息详情
     */
    @GET("api/userCenter/getMsgInfo")
    fun getUserMsgInfo(@Query("targetId") targetId: String, @Query("id") id: String, @Query("bandUserId") bandUserId: String, @Query("type") type: Int): Call<Message>

    /**
     * * 获取用户信息详情
     */
    @GET("api/userCenter/getMsgInfo")
    fun getUserMsgOrderInfo(@Query("targetId") targetId: String, @Query("id") id: String, @Query("type") type: Int): Call<Order>

    /**
     * * 获取用户未读消息数量
     */
    @GET("api/userCenter/getNewInfoSize")
    fun getNewInfoSize(@Query("userId") userId: String = getUserId()): Call<MessSize>

    /**
     * * 我的收藏
     */
    @GET("api/userCenter/myCollect")
    fun getUserMyCollect(@Query("type") type: Int, @Query("page") page: Int, @Query("limit") limit: Int,
                         @Query("userId") userid: String = getUserId()): Call<CollectNewsListResponse>

    /**
     * * 我的收藏
     */
    @GET("api/userCenter/myCollect")
    fun getUserMyCollectSch(@Query("type") type: Int, @Query("page") page: Int, @Query("limit") limit: Int,
                         @Query("userId") userid: String = getUserId()): Call<CollectSchListResponse>

    /**
     * * 收藏/取消收藏接口
     */
    @GET("api/userCenter/collect")
    fun getUserCollect(@Query("mid") mid: String, @Query("type") type: Int, @Query("isCollect") isCollect: Boolean,
                         @Query("userId") userid: String = getUserId()): Call<BaseResponse>

    /**
     * * 获取更多积分
     */
    @GET("api/userCenter/listMoreIntegral")
    fun getUserListMoreIntegral(@Query("userId") userid: String = getUserId()): Call<IntegralMoreResponse>

    /**
     * * 更新用户头像
     */
    @FormUrlEncoded
    @POST("api/userCenter/updateUserInfo")
    fun getUserUpdatePhoto(@Field("userUrl") userUrl: String,
                             @Field("userId") userid: String = getUserId()): Call<BaseResponse>

    /**
     * * 更新用户真实姓名
     */
    @FormUrlEncoded
    @POST("api/userCenter/updateUserInfo")
    fun getUserUpdateRealName(@Field("realname") realname: String,
                          @Field("userId") userid: String = getUserId()): Call<BaseResponse>

    /**
     * * 更新用户性别
     */
    @FormUrlEncoded
    @POST("api/userCenter/updateUserInfo")
    fun getUserUpdateSex(@Field("sex") sex: Int,
                              @Field("userId") userid: String = getUserId()): Call<BaseResponse>


}
