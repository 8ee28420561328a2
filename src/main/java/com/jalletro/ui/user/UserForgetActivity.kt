/*
 * Runs a password-reset screen that acts as its own click handler. onClick sends each tap to
 * finish, getCode or initFinish. getCode checks the phone number, requests a code and, on success,
 * starts a countdown on the code button. initFinish checks the form, then calls forgetPassword. On
 * success it closes the screen with a toast. On failure it shows the server's errorMsg.
 */
package com.jalletro.ui.user

import android.view.View

import com.blankj.utilcode.util.RegexUtils
import com.draleria.common.activity.BaseActivity
import com.draleria.common.util.showToast
import com.jalletro.R
import com.jalletro.http.BaseResponse
import com.jalletro.http.MyUserService
import com.jalletro.utils.CountDownTimerUtils
import kotlinx.android.synthetic.main.activity_user_forget.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserForgetActivity : BaseActivity(), View.OnClickListener {
    override fun getViewLayoutId(): Int = R.layout.activity_user_forget

    override fun handleTokenExpired() {

    }

    override fun init() {
        ivBack.setOnClickListener(this)
        tv_getcode.setOnClickListener(this)
        tvFinish.setOnClickListener(this)
    }

    fun getCode() {
        var phone = et_phone.editableText.toString()

        if (phone.isEmpty()) {
            showToast(this, "请输入手机号")
            return
        }
        // RegexUtils.isMobileSimple runs only after the empty check, so an empty field gets its
        // own message.
        if (!RegexUtils.isMobileSimple(phone)) {
            showToast(this, "请输入正确的手机号")
            return
        }
        MyUserService.instance.SendMessage(phone).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                // A response without a parsed body, such as a non-2xx reply, skips both branches
                // and shows nothing.
                response.body()?.let {
                    when (it.success) {
                        true -> {
                            // The countdown runs 60000 ms in 1000 ms steps, which is sixty
                            // one-second ticks.
                            CountDownTimerUtils(tv_getcode, 60000, 1000).start()
                        }
                        false -> {
                            showToast(this@UserForgetActivity,it.errorMsg)
                        }
                    }
                }

            }
        })
    }

    override fun onClick(v: View?) {
        // The when branches compare the clicked view with the synthetic view references, so only
        // these three views do anything.
        when (v) {
            ivBack -> {
                finish()
            }
            tv_getcode -> {
                getCode()
            }
            tvFinish -> {
                initFinish()
            }
        }
    }

    fun initFinish() {
        var phone = et_phone.editableText.toString()
        var code = et_code.editableText.toString()
        var psd = et_psd.editableText.toString()
        var comfirm = et_comfirm.editableText.toString()

        // The checks run in order and stop at the first failure. With an empty code and mismatched
        // passwords, only "请输入验证码" appears.
        if (phone.isEmpty()) {
            showToast(this, "请输入手机号")
            return
        }
        if (code.isEmpty()) {
            showToast(this, "请输入验证码")
            return
        }
        if (psd.isEmpty()) {
            showToast(this, "请输入密码")
            return
        }
        if (comfirm.isEmpty()) {
            showToast(this, "请确认密码")
            return
        }
        // The strings must match exactly with no trimming, so "abc " and "abc" count as different.
        if (psd != comfirm) {
            showToast(this, "两次输入密码不一致")
            return
        }
        // The phone number is not run through the mobile-format check here, only the empty check.
        MyUserService.instance.forgetPassword(phone, code, psd).enqueue(object : Callback<BaseResponse> {
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
            }

            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                response.body()?.let {
                    when (it.success) {
                        true -> {
                            finish()
                            showToast(this@UserForgetActivity, "密码重置成功，请登录")

                        }
                        false->{
                            showToast(this@UserForgetActivity, it.errorMsg)
                        }
                    }
                }
            }
        })
    }

}
