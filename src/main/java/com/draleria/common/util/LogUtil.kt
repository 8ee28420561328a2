/*
 * Sends messages to Android's error log under the given tag.
 */
package com.draleria.common.util

import android.util.Log

/**
 * 日志
 */
object LogUtil {
    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
