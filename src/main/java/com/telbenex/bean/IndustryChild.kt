/*
 * Holds an id, a pid, display text and a selection flag.
 */
package com.telbenex.bean

class IndustryChild {

    var id: String = ""
    var pid: String = ""
    var select: Boolean = false
    var text: String = ""
}
