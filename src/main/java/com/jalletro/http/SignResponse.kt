/*
 * Reports success as an Int rather than a Boolean, alongside two integral counts.
 */
package com.jalletro.http

class SignResponse {

     var success: Int = 0
     var totalIntegral: Int = 0
     var integral: Int = 0

}
