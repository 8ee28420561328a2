/*
 * Extends BaseResponse and adds one nullable TipData payload in data.
 */
package com.jalletro.http

import com.telbenex.bean.TipData

class TipResponse: BaseResponse() {
    var data: TipData? = null
}
