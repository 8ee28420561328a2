package com.jalletro.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 获取验证码按钮倒计时：while counting the view is disabled and shows the seconds left; at the
 * end it is enabled again with its original text.
 */
class CountDownTimerUtils(
    private val textView: TextView,
    millisInFuture: Long,
    countDownInterval: Long
) : CountDownTimer(millisInFuture, countDownInterval) {

    private val originalText: CharSequence = textView.text

    override fun onTick(millisUntilFinished: Long) {
        textView.isEnabled = false
        textView.text = "${(millisUntilFinished + 999) / 1000}秒后重新获取"
    }

    override fun onFinish() {
        textView.text = originalText
        textView.isEnabled = true
    }
}
