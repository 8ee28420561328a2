/*
 * Pairs a total count with a list of ScheduleBean records that starts empty.
 */
package com.jalletro.http

import com.telbenex.bean.ScheduleBean

import java.util.ArrayList

class ScheduleListModel {
    var total: Int = 0
    var records= ArrayList<ScheduleBean>()
}
