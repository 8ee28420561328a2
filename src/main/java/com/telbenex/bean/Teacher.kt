/*
 * Holds one teacher's profile fields and an optional schedule list.
 */
package com.telbenex.bean

import java.util.ArrayList

class Teacher {
    var age: Int = 0
    var schedule: ArrayList<ScheduleBean>? = null
    var teacherName  = "暂无"
        set(value) {
            // Empty text or the literal string null is stored as the default placeholder instead.
            field = if (value.isEmpty() or ( value=="null")) "暂无"
            else value
        }

    var teacherPic = ""
    var teacherSummary = ""
    var id = ""
    var teacherId = ""
}
