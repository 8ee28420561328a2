/*
 * Holds the personal integral balance, a WayData list that starts null, and a payWay flag.
 */
package com.telbenex.bean

import java.io.Serializable

class OrderWay1(): Serializable {
    var myIntegral = 0// 个人积分
    var data: ArrayList<WayData>? = null
    var payWay = false
}
