/*
 * Response that wraps a nullable BitSchedulesCate, so reaching its lists takes two null checks.
 */
package com.jalletro.http

/**
 *  分类选课的类
 */
class BitSchedulesCateResponse : BaseResponse() {

    var schedules: BitSchedulesCate? = null
}
