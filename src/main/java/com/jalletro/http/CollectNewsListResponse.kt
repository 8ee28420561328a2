/*
 * Nullable News list with count and pages integers that default to zero; it has no error fields.
 */
package com.jalletro.http

import com.telbenex.bean.News

import java.util.ArrayList

class CollectNewsListResponse {
    var data: ArrayList<News>? = null
    var count: Int = 0
    var pages: Int = 0

}
