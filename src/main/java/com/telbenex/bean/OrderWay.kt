/*
 * Describes payment options as nested beans. Every nested level is also Serializable, so the whole
 * tree can be serialized. ways and cashAndIntegral start null, so readers must null-check both
 * levels.
 */
package com.telbenex.bean

import java.io.Serializable

class OrderWay(): Serializable {
    var payWay = false
    var ways: WaysBean? = null

    class WaysBean: Serializable {

        var cashAndIntegral: WayCom? = null
        var cash = ""
        var integral = 0

        class WayCom: Serializable {
            var myIntegral = 0
            var priceR = ""
            var priceI = 0
        }
    }
}
