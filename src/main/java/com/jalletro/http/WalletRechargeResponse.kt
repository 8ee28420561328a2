/*
 * Extends BaseResponse and adds a single nullable WalletRechargeData in data.
 */
package com.jalletro.http

import com.telbenex.bean.WalletRechargeData

class WalletRechargeResponse: BaseResponse() {
    var data: WalletRechargeData? = null

}
