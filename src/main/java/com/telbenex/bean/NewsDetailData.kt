/*
 * Wraps one NewsDetail as the nullable data payload of a BaseResponse.
 */
package com.telbenex.bean

import com.jalletro.http.BaseResponse

class NewsDetailData : BaseResponse() {
    var data: NewsDetail? = null
}
