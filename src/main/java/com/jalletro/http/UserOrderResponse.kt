/*
 * Pairs an Order list with a count, and type starts at 2 unless it is assigned.
 */
package com.jalletro.http

import com.telbenex.bean.Order
import java.util.ArrayList

class UserOrderResponse{
    var count =0
    var data:ArrayList<Order>? = null
    var type = 2
}
