package com.telbenex.bean

import java.io.Serializable

/**
 * All fields are strings or ints, so the whole instance can be serialized.
 */
class SubmitExmBean : Serializable {
    var id: String = "" //id
    var realname: String = "" //名字
    var score: Int = 0//总成绩
    var maxScore: Int = 0//排名成绩
    var userUrl: String = ""//头像
}
