/*
 * Holds a nullable list of ExmByEsId items and a count that defaults to zero.
 */
package com.jalletro.http

import com.telbenex.bean.ExmByEsId

class ExmByEsIdResponse{

    var data: ArrayList<ExmByEsId>? =null

    var count: Int = 0
}
