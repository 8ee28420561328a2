/*
 * Wraps a single nullable TeacherListModel under the data field.
 */
package com.jalletro.http

//讲师课程
class TeacherListResponse1 {
    var data: TeacherListModel? = null
}
