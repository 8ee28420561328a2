/*
 * Serializable shipping address holding receiver details and province, city and area parts.
 */
package com.telbenex.bean

import java.io.Serializable

class UserAddress : Serializable {

    var id = ""
    var receiverName = ""
    var receiverPhone = ""
    var receiverAddress = ""
    /**
     * An Int rather than a Boolean, starting at 0.
     */
    var defaultAddress = 0

    var province = ""
    var city = ""
    var area = ""


}
