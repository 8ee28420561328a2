package com.telbenex.bean

import java.io.Serializable

/**
 * Serializable works here because every field is a String or Int, which are serializable too.
 */
class MockBean : Serializable {
    //模考类型id
    var esId = ""

    var id = ""
    //模考类型
    var be = ""
    //模考类型
    var en = ""
    //模考难度
    var level = 0
    //模考时长
    var duration = 0
    //开始时间
    var beginTtime = ""
    //具体科目
    var subjecSum: Int = 0
    //用户id
    var userId: String = ""

    var subject: String = ""
}
