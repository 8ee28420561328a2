/*
 * Extends BaseResponse and adds a single nullable UserVip in data.
 */
package com.jalletro.http

import com.telbenex.bean.UserVip

class UserVipResponse:BaseResponse() {
    var data:UserVip? = null
}
