/*
 * Extends BaseResponse and nests a UserIntegral object as its nullable data.
 */
package com.jalletro.http

class UserntegralResponse: BaseResponse() {
    var data: UserIntegral? = null
}
