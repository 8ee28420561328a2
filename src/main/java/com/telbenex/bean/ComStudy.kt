/*
 * Plain holder of five string fields, each defaulting to empty.
 */
package com.telbenex.bean

class ComStudy {

    var NAME: String = ""
    var viewTime: String = ""
    var totalCount: String = ""
    var oldCount: String = ""
    var roleName: String = ""
}
