/*
 * Response that holds a nullable list of Banner items plus BaseResponse's error code and message.
 */
package com.jalletro.http

import com.telbenex.bean.Banner

import java.util.ArrayList

/**
 * @ Description:广告列表响应数据
 */
class AdZoneByNameResponse : BaseResponse() {


    var data:ArrayList<Banner>? = null

}
