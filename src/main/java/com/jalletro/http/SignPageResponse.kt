/*
 * Holds integral, total and day counts, a success flag and nullable SignPage data.
 */
package com.jalletro.http

class SignPageResponse {


    var totalIntegral: Int = 0
    var success: Boolean = false
    var total: Int = 0
    var days: Int = 0

    var data:SignPage? = null

}
