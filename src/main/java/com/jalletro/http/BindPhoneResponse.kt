/*
 * Response that adds a userId string, empty until set, to BaseResponse's fields.
 */
package com.jalletro.http

class BindPhoneResponse : BaseResponse() {
    var userId = ""
}
