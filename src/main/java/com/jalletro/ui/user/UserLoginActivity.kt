/*
 * Collects an account and password, sends them through MyUserService's login call, and on a reply
 * carrying data stores the returned token and user id in ConfigKeep, posts a login-success
 * MessageEvent and closes. The back, register and forget-password views route through the single
 * onClick, which compares the clicked view against each looked-up view.
 */
package com.jalletro.ui.user

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.draleria.common.activity.BaseActivity
import com.draleria.common.util.showToast
import com.telbenex.base.ConfigKeep
import com.jalletro.R
import com.jalletro.http.MyUserService
import com.jalletro.http.UserResponse
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.utils.EventBusUtil
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserLoginActivity : BaseActivity(), View.OnClickListener {

    override fun getViewLayoutId() = R.layout.activity_user_login

    override fun init() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRegister).setOnClickListener(this)
        findViewById<TextView>(R.id.tvLogin).setOnClickListener(this)
        findViewById<TextView>(R.id.tvForget).visibility = View.VISIBLE
        findViewById<TextView>(R.id.tvForget).setOnClickListener(this)
    }

    override fun handleTokenExpired() {
    }

    /**
     * Each branch looks the view up again by id and compares it with the clicked view, so only the
     * four views registered in init lead anywhere; any other view does nothing.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.ivBack)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.tvForget)) {
            val intent = Intent(this, UserForgetActivity::class.java)
            startActivity(intent)
        } else if (v == findViewById<TextView>(R.id.tvRegister)) {
            val intent = Intent(this, UserRegisterActivity::class.java)
            startActivity(intent)
        } else if (v == findViewById<TextView>(R.id.tvLogin)) {
            getUserLogin()
        }
    }

    /**
     * Reads both fields at click time. If either is empty, it only shows a toast and sends no
     * request.
     */
    fun getUserLogin(){
        val account = findViewById<EditText>(R.id.et_phone).editableText.toString()
        val pwd = findViewById<EditText>(R.id.et_psd).editableText.toString()
        if(account.isNotEmpty() && pwd.isNotEmpty()){
            MyUserService.instance.getUserLogin(account, pwd).enqueue(
                    object : Callback<UserResponse> {
                        override fun onResponse(call: Call<UserResponse>, response: Response<UserResponse>) {
                            // A reply without a parsed body, as Retrofit gives for a non-2xx
                            // status, ends here without feedback. Otherwise the server's errorMsg
                            // is toasted whether or not the login succeeded.
                            val res = response.body() ?: return
                            showToast(this@UserLoginActivity, res.errorMsg)
                            // Non-null data counts as success. The token and id are written before
                            // the event is posted and the screen finishes, and UserMainFragment
                            // later checks the stored id to decide whether the user is logged in.
                            if(res.data != null){
                                val data = res.data!!
                                ConfigKeep.putString(ConfigKeep.USERTOKEN, data.Authentication)
                                ConfigKeep.putString(ConfigKeep.USERID, data.userId)
                                EventBusUtil.postEvent(MessageEvent(MessageEvent.INTENT_LOGIN_SUCCESS))
                                finish()
                            }
                        }

                        override fun onFailure(call: Call<UserResponse>, t: Throwable) {
                        }
                    }
            )
        }else{
            showToast(this, "账号密码不能为空")
        }
    }


}
