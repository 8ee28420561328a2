/*
 * Stands alone rather than extending BaseResponse, with its own success flag starting false.
 */
package com.jalletro.http

import com.telbenex.bean.Vip
import java.util.ArrayList

class VipListResponse {
    var success=false
    var data:ArrayList<Vip>? = null
}
