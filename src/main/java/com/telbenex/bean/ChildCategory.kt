/*
 * Mutable category record linked to its parent through parentid. The strings start empty and
 * status starts at 10.
 */
package com.telbenex.bean

class ChildCategory {
    var name: String = ""

    var id: String = ""

    var parentid: String = ""

    var description: String = ""

    var picture: String = ""

    var status: Int = 10

    var picUrl: String = ""
}
