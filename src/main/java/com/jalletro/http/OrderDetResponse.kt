/*
 * Gson target for an order detail reply: order stays null and success stays false when the JSON
 * omits them.
 */
package com.jalletro.http

import com.telbenex.bean.OrderDeta

class OrderDetResponse {
    var order: OrderDeta? = null
    var success: Boolean = false
}
