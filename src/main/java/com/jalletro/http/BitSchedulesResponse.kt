/*
 * Wrapper with a nullable PageInfoBean under schedules, without BaseResponse's error fields.
 */
package com.jalletro.http

// 最近上新的类
class BitSchedulesResponse {

    var schedules: PageInfoBean? = null
}
