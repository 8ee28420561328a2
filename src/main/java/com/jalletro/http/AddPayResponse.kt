/*
 * Standalone payment response with its own success flag, error text and requestData string; it
 * does not extend BaseResponse.
 */
package com.jalletro.http

class AddPayResponse {
    var success: Boolean = false
    var error: String =""
    var requestData: String =""
}
