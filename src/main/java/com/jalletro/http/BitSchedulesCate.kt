/*
 * Holds ScheduleBean lists keyed by string in a LinkedHashMap, so iterating over them keeps
 * insertion order.
 */
package com.jalletro.http

import com.telbenex.bean.ScheduleBean

import java.util.ArrayList
import java.util.LinkedHashMap

/**
 *
 *  分类选课的类
 */
class BitSchedulesCate {
    var data: LinkedHashMap<String, ArrayList<ScheduleBean>>? = null
}
