/*
 * Holds a nullable ScheduleListModel and does not extend BaseResponse.
 */
package com.jalletro.http

class ScheduleListResponse {
    var data: ScheduleListModel? = null
}
