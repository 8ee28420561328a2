/*
 * Nullable ScheduleBean list with count and pages integers that default to zero, and no
 * BaseResponse error fields.
 */
package com.jalletro.http

import com.telbenex.bean.ScheduleBean

import java.util.ArrayList

/**
 * 课程收藏列表
 */
class CollectSchListResponse {
    var data: ArrayList<ScheduleBean>? = null
    var count: Int = 0
    var pages: Int = 0

}
