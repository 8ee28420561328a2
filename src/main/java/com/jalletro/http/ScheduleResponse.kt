/*
 * Carries two nullable ScheduleBean lists, recommendSchedule and mySchedule, both null until set.
 */
package com.jalletro.http

import com.telbenex.bean.ScheduleBean

class ScheduleResponse {
    var recommendSchedule: List<ScheduleBean>? = null
    var mySchedule: List<ScheduleBean>? = null
}
