package com.telbenex.bean

/**
 * 积分model
 */
class MonthIntegral {

    //接收积分
    var income: Int = 0
    //购买课程消耗积分
    var outPay: Int = 0
    //积分月份
    var month: String = ""

}
