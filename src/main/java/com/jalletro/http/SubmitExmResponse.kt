/*
 * Adds a nullable SubmitExmBean payload to BaseResponse; data is null until set.
 */
package com.jalletro.http

import com.telbenex.bean.SubmitExmBean

class SubmitExmResponse :BaseResponse(){

    var data: SubmitExmBean? = null
}
