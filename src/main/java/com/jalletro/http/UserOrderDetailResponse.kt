/*
 * Extends BaseResponse and holds its nullable Order under orderDetail, not data.
 */
package com.jalletro.http

import com.telbenex.bean.Order

class UserOrderDetailResponse:BaseResponse() {
    var orderDetail:Order? = null
}
