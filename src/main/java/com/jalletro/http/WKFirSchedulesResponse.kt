/*
 * Wraps one nullable PageInfoBean under the schedules field.
 */
package com.jalletro.http

class WKFirSchedulesResponse {
    var schedules: PageInfoBean? = null
}
