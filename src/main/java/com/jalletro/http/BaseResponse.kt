package com.jalletro.http

open class BaseResponse {

    var errorMsg: String=""
    var errorCode: String=""

    /**
     * Success depends only on errorCode being "0000".
     */
    val success: Boolean
        get() = errorCode == "0000"

    companion object {
        /**
         * 登录失效，需要重新登录
         */
        const val TOKEN_EXPIRED = "0004"

    }
}
