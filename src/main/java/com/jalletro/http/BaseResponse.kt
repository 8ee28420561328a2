package com.jalletro.http

open class BaseResponse {

    private var success: Boolean = false
    var errorMsg: String=""
    var errorCode: String=""

    /**
     * Success depends only on errorCode being "0000"; the value given to setSuccess never changes
     * this result.
     */
    fun getSuccess() = errorCode == "0000"

    fun setSuccess(success: Boolean) {
        this.success = success
    }

    companion object {
        /**
         * 登录失效，需要重新登录
         */
        const val TOKEN_EXPIRED = "0004"

    }
}
