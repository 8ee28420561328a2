/*
 * Wraps one nullable WalletData, which stays null until something assigns it.
 */
package com.telbenex.bean

class UnifiedOrderResult {

    var unifiedOrderResult: WalletData? = null

}
