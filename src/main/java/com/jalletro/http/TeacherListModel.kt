/*
 * Pairs a total count with a list of TeacherBeanData records that starts empty.
 */
package com.jalletro.http

import com.telbenex.bean.TeacherBeanData

import java.util.ArrayList

class TeacherListModel {
    var total: Int = 0
    var records = ArrayList<TeacherBeanData>()
}
