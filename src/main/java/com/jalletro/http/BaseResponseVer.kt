/*
 * Open base type whose only state is a success flag, which is false by default.
 */
package com.jalletro.http

open class BaseResponseVer {

    var success: Boolean = false

}
