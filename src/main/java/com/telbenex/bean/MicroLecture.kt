package com.telbenex.bean

import android.text.TextUtils

/**
 * 微课
 */
class MicroLecture {

    //微课文件地址
    var classUrl: String = ""
    //老师名字
    var teacherName: String = ""
        get() {
            // Empty text or the literal string "null" shows as 暂无; the stored field itself is left
            // unchanged.
            return if (TextUtils.isEmpty(field) || field.equals("null")) "暂无" else field
        }
    //老师头像
    var teacherPic: String = ""
    //课程名称
    var className: String = ""
    //微课ID
    var ondemandId: String = ""
    //	是否是付费课程 0:付费 1:免费
    var isGratis: Int = 1
}
