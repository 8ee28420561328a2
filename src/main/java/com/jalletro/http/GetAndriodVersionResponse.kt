/*
 * Adds a nullable GetAndriodVersionData payload to BaseResponse; NewsApi.getAndriodVersion returns
 * it.
 */
package com.jalletro.http

import com.telbenex.bean.GetAndriodVersionData

class GetAndriodVersionResponse : BaseResponse(){
    var  data: GetAndriodVersionData? = null
}
