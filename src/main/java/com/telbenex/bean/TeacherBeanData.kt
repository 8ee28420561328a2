/*
 * Plain holder of a teacher's contact, profile and photo fields, all starting empty.
 */
package com.telbenex.bean

class TeacherBeanData {

    var id: String = ""
    var fullName: String = ""
    var telephone: String = ""
    var introduction: String = ""
    var sex: String = ""
    var photoUrl: String = ""

}
