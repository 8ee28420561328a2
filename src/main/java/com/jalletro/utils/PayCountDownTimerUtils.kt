/*
 * On each tick, shows the payment time left in the TextView as mm:ss, and 00:00 on finish.
 */
package com.jalletro.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 支付剩余时间倒计时，显示为 mm:ss（例如 29:59），结束时显示 00:00
 */
class PayCountDownTimerUtils(
    private val textView: TextView,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        textView.text = format(millisUntilFinished)
    }

    override fun onFinish() {
        textView.text = format(0)
    }

    private fun format(millis: Long): String {
        // Rounds partial seconds up, so 59001 ms shows 01:00; minutes are not capped, so 3600000
        // ms shows 60:00.
        val seconds = (millis + 999) / 1000
        return String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
