/*
 * Holds a nullable list of ExmForCompany items and a count that defaults to zero.
 */
package com.jalletro.http

import com.telbenex.bean.ExmForCompany

class ExmForCompanyResponse {

    var data: ArrayList<ExmForCompany>? = null

    var count: Int = 0

}
