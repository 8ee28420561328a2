/*
 * Serializable holder pairing an id and name with a Double fee.
 */
package com.telbenex.bean

import java.io.Serializable

class ClassProject : Serializable{
    var id: String = ""
    var name: String = ""
    var fee: Double = 0.0
}
