/*
 * Holds a nullable list of News records and a total that defaults to zero; NewsListResponse
 * carries it as data.
 */
package com.jalletro.http

import com.telbenex.bean.News

class NewsListModel {
    var records: ArrayList<News>? = null
    var total: Int = 0
}
