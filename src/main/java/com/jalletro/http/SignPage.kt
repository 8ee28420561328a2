/*
 * Groups a nullable ScheduleBean list with a nullable SignData list; both start null.
 */
package com.jalletro.http

import com.telbenex.bean.ScheduleBean
import com.telbenex.bean.SignData

import java.util.ArrayList

class SignPage {

    var listClass: ArrayList<ScheduleBean>? = null

    var listSignTime: ArrayList<SignData>? = null



}
