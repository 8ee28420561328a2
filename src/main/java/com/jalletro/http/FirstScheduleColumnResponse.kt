/*
 * Carries nullable first-level EduonlineColumn entries as a list and ScheduleBean items as an
 * array.
 */
package com.jalletro.http

import com.telbenex.bean.EduonlineColumn
import com.telbenex.bean.ScheduleBean

class FirstScheduleColumnResponse {
    var fLevel: ArrayList<EduonlineColumn>? = null
    var firstSchedules: Array<ScheduleBean>? = null
}
