package com.telbenex.bean

/**
 * choose starts false, so every subject begins unselected.
 */
class Mock1Bean {
    //选中状态 false没选中
    var choose = false
    //科目名称
    var id = ""
    //总分
    var totalScore = 0
    //题目总数
    var totalNum = 0
    var type = 0
}
