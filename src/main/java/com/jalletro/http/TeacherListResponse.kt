/*
 * Holds a nullable list of TeacherBeanData, which stays null until it is assigned.
 */
package com.jalletro.http

import com.telbenex.bean.TeacherBeanData
import java.util.ArrayList

//讲师列表
class TeacherListResponse {
    var data: ArrayList<TeacherBeanData>? = null
}
