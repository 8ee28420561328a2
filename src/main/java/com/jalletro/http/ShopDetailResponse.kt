/*
 * Adds a nullable ShopDetails payload to BaseResponse; data is null until set.
 */
package com.jalletro.http

import com.telbenex.bean.ShopDetails

class ShopDetailResponse : BaseResponse() {
    var data: ShopDetails? = null
}
