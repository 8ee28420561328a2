/*
 * Extends BaseResponse and adds a nullable list of UserAddress entries.
 */
package com.jalletro.http

import com.telbenex.bean.UserAddress
import java.util.ArrayList

class UserAddressListResponse: BaseResponse() {
    var data: ArrayList<UserAddress>? = null
}
