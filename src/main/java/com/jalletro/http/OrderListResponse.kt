/*
 * Adds the order list payload of getPageListByCustomer to the BaseResponse fields.
 */
package com.jalletro.http

import com.telbenex.bean.OrderListModel

class OrderListResponse : BaseResponse() {
    var data: OrderListModel? = null

}
