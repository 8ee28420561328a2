/*
 * A cart response holding the item list, a success flag, a message and whether the order should
 * refresh.
 */
package com.telbenex.bean

class ShoppingCar {
    var list: List<ShoppingCarList>? = null
    var success : Boolean = true//返回是否成功
    var msg: String?="" //返回原因
    var refresh=false//刷新订单
}
