/*
 * Holds a remark, an Int quantity, a time string and an Int named dire.
 */
package com.telbenex.bean

/**
 * 积分明细
 */
class Integral {

    var remark: String = ""
    var quantity: Int = 0
    var time: String = ""
    var dire : Int = 0

}
