/*
 * Holds a nullable ScheduleBean list and a total that defaults to zero.
 */
package com.jalletro.http

import com.telbenex.bean.ScheduleBean

class MyNoLearnResponse{
    var data:ArrayList<ScheduleBean>?=null
    var total: Int = 0
    }
