/*
 * Wrapper with a nullable PageInfoBean under scheduleList; it has no error code fields.
 */
package com.jalletro.http

class BitSchedulesNoUserResponse {
    var scheduleList: PageInfoBean? = null
}
