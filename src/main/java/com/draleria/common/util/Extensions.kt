/*
 * Turns date strings and epoch-millisecond values into display text: toLifeTime parses a timestamp
 * and shortens it to a relative or date label, while toTime formats a Long with a pattern.
 */
package com.draleria.common.util

import android.text.TextUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

/**
 * 字符串格式化
 * @param formatStr String
 * @return String
 */
fun String.toLifeTime(formatStr: String = "yyyy-MM-dd HH:mm:ss") : String {
    // An empty pattern returns an empty string before any parsing, and a parse failure returns the
    // input unchanged.
    if (TextUtils.isEmpty(formatStr)) return ""

    var chatDate: Date? = try {
        val simpleDateFormat = SimpleDateFormat(formatStr)
        simpleDateFormat.parse(this)
    } catch (e: ParseException) {
        e.printStackTrace()
        null
    }

    if (chatDate != null) {
        val chatCal = Calendar.getInstance()
        val nowCal = Calendar.getInstance()

        chatCal.time = chatDate
        // Now moves 30 seconds ahead, so slightly future times still format; later ones return as
        // given, and every elapsed figure below includes those 30 seconds.
        nowCal.add(Calendar.SECOND, 30)

        if (chatCal.after(nowCal)) return this

        if (chatCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR) &&
                chatCal.get(Calendar.MONTH) == nowCal.get(Calendar.MONTH) &&
                chatCal.get(Calendar.DAY_OF_MONTH) == nowCal.get(Calendar.DAY_OF_MONTH)) {
            //chatDate是今天
            val nowMillis = nowCal.timeInMillis
            val chatMillis = chatCal.timeInMillis
            val between = nowMillis - chatMillis
            return when {
                between < 1000 * 60 * 5  -> "刚刚"
                // For example, a time 12 minutes ago gives between = 750000 ms, and 750000/1000/60
                // = 12 minutes.
                between < 1000 * 60 * 60 -> (between/1000/60).toInt().toString()+"分钟前"
                else -> ((between/1000/60/60).toInt()).toString()+"小时前"
            }
        } else if (chatCal.get(Calendar.YEAR) == nowCal.get(Calendar.YEAR)) {
            // Earlier days this year drop the year, while earlier years keep only the date.
            val sdf = SimpleDateFormat("MM-dd HH:mm")
            return sdf.format(chatDate)
        } else {
            val sdf = SimpleDateFormat("yyyy-MM-dd")
            return sdf.format(chatDate)
        }

    } else {
        return this
    }

}

/**
 * 时间戳格式化
 * @param formatStr String
 * @return String
 */
fun Long.toTime(formatStr: String = "yyyy-MM-dd HH:mm:ss") : String {
    val simpleDateFormat = SimpleDateFormat(formatStr)

    // The receiver is read as milliseconds since the epoch and formatted in the default time zone.
    val date = Date(this)
    return simpleDateFormat.format(date)
}
