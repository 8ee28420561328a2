package com.telbenex.bean

/**
 * Every field defaults to "" or 0, so unset values are never null.
 */
class Question() {
    var content = ""// 问题题干
    var canswer = ""// 是否是如实作答字段
    var sort = 0// 单选 、多选 、判断
    var id = ""
    var selects = ""
    var answer = ""// 正确答案
    var analysis = ""
    var selectsetimg = 0// 是否选择了图片
    var tf = 0// 是否是判断题 1 是  0 不是
}
