/*
 * Gson target wrapping a nullable EduonlineColumn list under data.
 */
package com.jalletro.http

import com.telbenex.bean.EduonlineColumn

import java.util.ArrayList

class ScheduleColumnsResponse {
    var data: ArrayList<EduonlineColumn>? = null
}
