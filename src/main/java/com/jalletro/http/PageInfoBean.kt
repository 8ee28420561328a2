/*
 * Gson target for a paged ScheduleBean list: counts default to 0 and the list defaults to null
 * when absent.
 */
package com.jalletro.http

import com.telbenex.bean.ScheduleBean

import java.util.ArrayList

class PageInfoBean {
    var total: Int = 0
    var pages: Int = 0
    var list: ArrayList<ScheduleBean>? = null
}
