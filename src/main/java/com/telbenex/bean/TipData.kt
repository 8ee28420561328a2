/*
 * Plain holder for a tip's title, content, owning user and time.
 */
package com.telbenex.bean

class TipData {

    var id: String = ""
    var title: String = ""
    var content: String = ""
    var userId: String = ""
    var addTime: String = ""


}
