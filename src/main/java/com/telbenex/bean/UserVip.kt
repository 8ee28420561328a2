/*
 * Holds membership fields plus a nested Vip that stays null until assigned.
 */
package com.telbenex.bean

class UserVip {
    var picUrl: String = ""
    var validity: String = ""
    var vipGrade: Int = 0
    var realname: String = ""
    var code: String = ""
    var vip: Vip? = null

}
