/*
 * Holds a nullable Industry list and its own success flag, false by default, without extending
 * BaseResponse.
 */
package com.jalletro.http

import com.telbenex.bean.Industry

class IndustryListResponse {
    var data: ArrayList<Industry>? = null
    var success =false
}
