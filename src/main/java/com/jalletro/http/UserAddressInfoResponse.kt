/*
 * Extends BaseResponse and adds a single nullable UserAddress in data.
 */
package com.jalletro.http

import com.telbenex.bean.UserAddress

class UserAddressInfoResponse: BaseResponse() {
    var data: UserAddress? = null
}
