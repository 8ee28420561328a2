/*
 * Response that adds a summary string, empty until set, to BaseResponse's error fields.
 */
package com.jalletro.http

class AboutResponse : BaseResponse() {
    var summary = ""
}
