/*
 * Response with a nullable Banner list; success comes from BaseResponse's errorCode check.
 */
package com.jalletro.http

import com.telbenex.bean.Banner

import java.util.ArrayList

class BannerResponse : BaseResponse() {

    var data:ArrayList<Banner>? = null

}
