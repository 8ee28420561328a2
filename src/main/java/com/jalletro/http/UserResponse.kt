/*
 * Extends BaseResponse and adds a single nullable User in data.
 */
package com.jalletro.http

import com.telbenex.bean.User

class UserResponse:BaseResponse() {
    var data:User? = null
}
