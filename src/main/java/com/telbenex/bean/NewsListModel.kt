/*
 * Holds a list of News records, null until set, plus a total.
 */
package com.telbenex.bean

import java.util.ArrayList

/**
 * 广播管理
 */
class NewsListModel {


    var records: ArrayList<News>? = null
    //总页数
    var total: Int = 0
}
