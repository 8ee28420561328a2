/*
 * Wraps a nullable PageInfoBean page under the recommendSchedule field.
 */
package com.jalletro.http

class MoreRecommendScheduleResponse{
    var recommendSchedule: PageInfoBean?=null
}
