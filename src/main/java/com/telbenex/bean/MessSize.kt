package com.telbenex.bean

import com.jalletro.http.BaseResponse

/**
 * The user's unread message count (UserApi.getNewInfoSize).
 */
class MessSize : BaseResponse() {
    var data: Int = 0
}
