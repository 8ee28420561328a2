/*
 * Groups three nullable ScheduleBean lists, secondSchedules, mySchedule and recommendSchedule, and
 * any list the body leaves out stays null.
 */
package com.jalletro.http

import com.telbenex.bean.ScheduleBean

/*,
"mySchedule": [


],
"secondSchedules": [
{
}
]*/
class MoreScheduleColumnResponse{
    var secondSchedules: ArrayList<ScheduleBean>? = null
    var mySchedule: ArrayList<ScheduleBean>?=null
    var recommendSchedule: ArrayList<ScheduleBean>? = null
}
