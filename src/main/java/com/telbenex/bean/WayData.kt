/*
 * Serializable holder of integral, way, cash and payName, with empty or zero defaults.
 */
package com.telbenex.bean

import java.io.Serializable

class WayData : Serializable {
    var integral: Int = 0
    var way: String = ""
    var cash: String = ""
    var payName :String = ""
}
