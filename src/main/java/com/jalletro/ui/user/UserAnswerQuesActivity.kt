/*
 * Shows the question-answering entry screen: three cards plus a header with the current user's
 * name and avatar. Only the first card leads anywhere: it opens the web content screen for
 * "meiriyilian" once the login check passes, while the other two pop an OK-only "not yet open"
 * dialog. init() wires these listeners and then fires the user-info request, whose callback fills
 * the header.
 */
package com.jalletro.ui.user

import android.app.AlertDialog
import android.support.v7.widget.CardView
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.draleria.common.activity.BaseActivity
import com.jalletro.R
import com.jalletro.http.MyUserService
import com.jalletro.http.UserResponse
import com.jalletro.ui.OpenHander
import com.jalletro.ui.home.BaseWebContentActivity
import com.jalletro.utils.GLIDE_OPTIONS_AVATAR
import de.hdodenhof.circleimageview.CircleImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserAnswerQuesActivity : BaseActivity() {

    override fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "我要答题"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
        findViewById<CardView>(R.id.cardView1).setOnClickListener {
            // The web screen opens only when openUserLogined returns true.
            if (OpenHander().openUserLogined(this)){
                BaseWebContentActivity.show(this,"meiriyilian",true)
            }
        }
        findViewById<CardView>(R.id.cardView2).setOnClickListener {
            AlertDialog.Builder(this)
                    .setMessage("暂未开放，敬请期待")
                    .setPositiveButton("确定") { _, _ ->
                    }
                    .show()
        }
        findViewById<CardView>(R.id.cardView3).setOnClickListener {
            AlertDialog.Builder(this)
                    .setMessage("暂未开放，敬请期待")
                    .setPositiveButton("确定") { _, _ ->
                    }
                    .show()
        }
        getUserInfo()
    }

    /**
     * The failure callback is empty, so on error the header keeps whatever the layout shows.
     */
    fun getUserInfo(){
        MyUserService.instance
                .getUserInfo()
                .enqueue(object : Callback<UserResponse> {
                    override fun onFailure(call: Call<UserResponse>, t: Throwable) {
                    }

                    override fun onResponse(call: Call<UserResponse>, response: Response<UserResponse>) {
                        // The response can arrive after the activity is gone; Glide rejects loads
                        // into a destroyed activity, so the update stops here.
                        if (isDestroyed) return
                        val body = response.body()
                        if (body != null && body.data != null){
                            val user = body.data!!
                            // A null nickname falls back to the placeholder text instead of an
                            // empty label.
                            findViewById<TextView>(R.id.tvUserName).text = user.nickName ?: "暂无昵称"
                            // The avatar loads with the shared GLIDE_OPTIONS_AVATAR request
                            // options into the circular image view.
                            Glide.with(this@UserAnswerQuesActivity)
                                    .load(user.headUrl)
                                    .apply(GLIDE_OPTIONS_AVATAR)
                                    .into(findViewById<CircleImageView>(R.id.ivHeadImg))
                        }
                    }
                })
    }

    override fun getViewLayoutId(): Int {
        return R.layout.activity_user_answer_qusetion
    }

    override fun handleTokenExpired() {

    }

}
