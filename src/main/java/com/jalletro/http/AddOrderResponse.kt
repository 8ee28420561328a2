/*
 * Response that adds a code string, empty by default, to BaseResponse's error fields.
 */
package com.jalletro.http

/**
 * 单独购买
 */
class AddOrderResponse : BaseResponse() {
    var code = ""

}
