/*
 * Adds the string payload returned by schCreateOrder to the BaseResponse fields.
 */
package com.jalletro.http

class SchCreateOrderResponse : BaseResponse() {
    var data: String? = null
}
