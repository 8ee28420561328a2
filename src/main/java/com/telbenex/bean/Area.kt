/*
 * Mutable record holding an id, a picture and a name, each starting empty.
 */
package com.telbenex.bean

class Area {
    var id: String = ""

    var picture: String = ""

    var name: String = ""
}
