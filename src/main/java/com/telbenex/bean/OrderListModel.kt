/*
 * One batch of orders: records stays null until set, and total defaults to zero.
 */
package com.telbenex.bean

class OrderListModel() {
    var records: List<com.telbenex.bean.Order>? = null
    var total = 0
}
