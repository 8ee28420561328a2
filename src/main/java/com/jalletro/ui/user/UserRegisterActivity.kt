/*
 * Drives account registration by reading the phone, password and code fields when a tap arrives,
 * not while the user types. The code button asks the server to send a registration message for the
 * entered phone, and the register button submits all three fields through MyUserService. Both
 * requests run asynchronously through Retrofit's enqueue, and their callbacks show the server's
 * errorMsg in a toast. A successful registration closes the screen, and a successful code request
 * starts CountDownTimerUtils on the code button.
 */
package com.jalletro.ui.user

import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.RegexUtils
import com.draleria.common.activity.BaseActivity
import com.draleria.common.util.showToast
import com.jalletro.R
import com.jalletro.http.BaseResponse
import com.jalletro.http.MyUserService
import com.jalletro.utils.CountDownTimerUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserRegisterActivity : BaseActivity() {
    var lastRandomCode:String=""
    override fun getViewLayoutId(): Int {
        return R.layout.activity_user_register
    }

    /**
     * Wires the back, register, code and agreement views; the agreement view opens
     * UserAgreeMentActivity with a fixed title and id string.
     */
    override fun init() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tvRegister).setOnClickListener {
            getUserRegister()
        }
        findViewById<TextView>(R.id.tvRandom).setOnClickListener {
            getCode()
        }
        findViewById<TextView>(R.id.tvReAgreement).setOnClickListener{
            UserAgreeMentActivity.show(this,"《示例平台用户协议》","779261136561679161")
        }
    }

    fun getUserRegister() {
        val phone = findViewById<EditText>(R.id.etPhone).editableText.toString()
        val psd = findViewById<EditText>(R.id.etPsd).editableText.toString()
        val code = findViewById<EditText>(R.id.etCode).editableText.toString()
        // All three fields must be non-empty and the phone must be exactly 11 characters, or a
        // toast is shown and nothing is sent; for example, a filled form with a 10-digit phone
        // reaches the inner else branch.
        if (phone.isNotEmpty() && psd.isNotEmpty() && code.isNotEmpty()) {
            if(phone.length==11){
            MyUserService.instance.getUserRegister(phone, psd, code)
                    .enqueue(object : Callback<BaseResponse> {
                        override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                            showToast(this@UserRegisterActivity, "注册失败")
                        }

                        override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                            // A response without a body returns silently with no toast; otherwise
                            // errorMsg is shown whether or not the call succeeded, and only
                            // success closes the screen.
                            val resp = response.body() ?: return
                            showToast(this@UserRegisterActivity, resp.errorMsg)
                            if (resp.success) {
                                finish()
                            }
                        }
                    })
        }else{
                showToast(this,"手机号格式不正确")
            }
        } else {
            showToast(this, "信息填写不完整")
        }

    }

    /**
     * Empty, so this screen does nothing of its own when the base class signals an expired token.
     */
    override fun handleTokenExpired() {

    }

    /**
     * The phone must be non-empty and pass RegexUtils.isMobileSimple before any request is made,
     * and each failure shows its own toast.
     */
    fun getCode() {
        val phone=findViewById<EditText>(R.id.etPhone).editableText.toString()
        if(phone.isEmpty()){
            showToast(this,"请输入手机号")
            return
        }
        if(!RegexUtils.isMobileSimple(phone)){
            showToast(this,"请输入正确的手机号")
            return
        }
        // Block repeated taps until the request has finished
        findViewById<TextView>(R.id.tvRandom).isClickable=false
        MyUserService.instance.SendMessageToRegister(phone)
                .enqueue(object :Callback<BaseResponse>{
                    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                        findViewById<TextView>(R.id.tvRandom).isClickable=true
                    }

                    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                        // Re-enabled on every outcome, including a missing body, so a later tap
                        // can retry.
                        findViewById<TextView>(R.id.tvRandom).isClickable=true
                        val body = response.body()?:return
                        if(body.success){
                            // Only a successful send hands the code view to CountDownTimerUtils
                            // with 60000 and 1000 and starts it; a failed send shows the server's
                            // errorMsg instead.
                            CountDownTimerUtils(findViewById<TextView>(R.id.tvRandom),60000,1000).start()
                        }else{
                            showToast(this@UserRegisterActivity,body.errorMsg)
                        }
                    }
                })
    }
    private fun randomCode(){
        var result=""
        for(i in 0..3){
           result+=(Math.random()*10).toInt()
        }
        this.lastRandomCode=result
        findViewById<TextView>(R.id.tvRandom).text=result
    }
}
