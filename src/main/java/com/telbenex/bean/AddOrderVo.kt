/*
 * Mutable order record. The address, count and pay type stay null until they are set, while the
 * ids start empty.
 */
package com.telbenex.bean

class AddOrderVo {
    var addressId: String? = null
    var count: Int? = null
    var payType: Int? = null
    var productId: String  = ""
    var userId: String = ""
}
