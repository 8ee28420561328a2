/*
 * Carries a count, a page count and a nullable list for each of two result kinds, ScheduleBean and
 * News.
 */
package com.jalletro.http

import com.telbenex.bean.News
import com.telbenex.bean.ScheduleBean

import java.util.ArrayList

class SearchListResponse {
    var classCount: Int = 0
    var newsCount: Int = 0
    var classPages: Int = 0
    var newsPages: Int = 0
    var classList: ArrayList<ScheduleBean>? = null
    var newsList: ArrayList<News>? = null

}
