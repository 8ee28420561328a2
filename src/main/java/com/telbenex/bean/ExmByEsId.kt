/*
 * Holds four strings that are empty by default; isPass is text, not a Boolean.
 */
package com.telbenex.bean

class ExmByEsId {

    var exmMonth: String = ""
    var subTime: String = ""
    var isPass: String = ""
    var realname: String = ""
}
