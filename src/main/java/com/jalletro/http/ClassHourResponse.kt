/*
 * Response carrying one nullable ClassHour alongside BaseResponse's error code and message.
 */
package com.jalletro.http

import com.telbenex.bean.ClassHour

class ClassHourResponse : BaseResponse() {

    var data: ClassHour? = null
}
