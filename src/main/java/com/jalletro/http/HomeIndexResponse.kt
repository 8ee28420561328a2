/*
 * Adds a nullable RecommendBean payload to BaseResponse; NewsApi.getHomeIndex returns it.
 */
package com.jalletro.http

import com.telbenex.bean.RecommendBean

class HomeIndexResponse : BaseResponse() {
    var data:RecommendBean?=null
}
