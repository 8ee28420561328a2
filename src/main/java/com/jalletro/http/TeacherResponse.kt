/*
 * Holds one nullable Teacher under teacherInfo rather than under data.
 */
package com.jalletro.http

import com.telbenex.bean.Teacher

//讲师详情
class TeacherResponse {
    var teacherInfo: Teacher? = null


}
