/*
 * Holds the fields of a payment request as nullable strings; any field left unset stays null.
 */
package com.telbenex.bean

class WalletRechargeData {
    var partnerid: String? = null
    var sign: String? = null
    var appid: String? = null
    var timestamp: String? = null
    var prepayid: String? = null
    var noncestr: String? = null
    var body:String? = null
}
