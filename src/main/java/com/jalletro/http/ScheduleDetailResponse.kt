/*
 * Adds a nullable ScheduleDetail payload to BaseResponse; data is null until set.
 */
package com.jalletro.http

class ScheduleDetailResponse : BaseResponse() {
    var data: ScheduleDetail? = null
}
