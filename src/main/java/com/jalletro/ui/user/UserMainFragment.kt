/*
 * Shows the signed-in user's profile summary and routes taps on its menu entries to other screens.
 * getUserInfo runs from getDataFromServer and again on every onResume, so the name, phone, count
 * and avatar are fetched again whenever the fragment returns to the foreground. All clicks go to
 * one onClick. The user-info block opens login or profile depending on whether ConfigKeep holds a
 * user id, sharing is open to everyone, and every other entry first passes through
 * openUserLogined.
 */
package com.jalletro.ui.user

import android.content.Intent
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.draleria.common.fragment.BaseFragment
import com.draleria.common.util.showToast
import com.telbenex.base.ConfigKeep
import com.jalletro.R
import com.jalletro.base.MyApplication
import com.jalletro.http.MyUserService
import com.jalletro.http.UserResponse
import com.jalletro.ui.BaseEmptyActivity
import com.jalletro.ui.OpenHander
import com.jalletro.ui.ShareActivity
import com.jalletro.utils.GLIDE_OPTIONS_AVATAR
import de.hdodenhof.circleimageview.CircleImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserMainFragment : BaseFragment(), View.OnClickListener {

    override fun getLayoutId() = R.layout.fragment_user_main

    /**
     * Registers this fragment as the listener for each tappable entry. onClick later tells them
     * apart by comparing the clicked view against fresh lookups of the same ids, so an id added
     * here needs a matching branch there to do anything.
     */
    override fun initView(savedInstanceState: Bundle?) {
        requireView().findViewById<ConstraintLayout>(R.id.conUserInfo).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMySetting).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivMyWork).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.ivMyQues).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMyOrder).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvOrderPay).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvOrderGet).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvOrderOver).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvUserName).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMyClass).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linSub).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.linCollect).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMyCredentials).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMyTiKu).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMyErrorBook).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMyAddress).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMyWorkBag).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMyYinHuan).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvMyErrorBook).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvShare).setOnClickListener(this)
    }

    override fun getDataFromServer() {
        initUI()
    }

    fun initUI(){
        getUserInfo()
    }

    /**
     * Refreshing here as well as in getDataFromServer keeps the header current after returning
     * from screens such as login or profile editing. It costs one request each time the fragment
     * resumes.
     */
    override fun onResume() {
        super.onResume()
        initUI()
    }

    fun getUserInfo(){
        MyUserService.instance.getUserInfo().enqueue(
                object : Callback<UserResponse> {
                    override fun onResponse(call: Call<UserResponse>, response: Response<UserResponse>) {
                        // The body is handed to MyApplication.handleResponse before the null check
                        // below, so that call also receives null bodies; only a non-null body goes
                        // further here.
                        MyApplication.handleResponse(response.body())
                        val res = response.body() ?: return
                        // success is compared with false explicitly, so a null success shows no
                        // toast. The data block below runs whether or not success is true.
                        if(res.success == false){
                            showToast(mContext, res.errorMsg)
                        }
                        if(res.data != null){
                            // The user may have left before the reply: the fragment view is gone.
                            if (view == null) return
                            val data = res.data!!
                            // A null nickName falls back to a fixed placeholder text, while
                            // telephone and collectCount are set as they arrive.
                            requireView().findViewById<TextView>(R.id.tvUserName).text = data.nickName ?: "暂无昵称"
                            requireView().findViewById<TextView>(R.id.tvUserPhone).text = data.telephone
                            requireView().findViewById<TextView>(R.id.tvSubNum).text = data.collectCount
                            // Binding Glide to this fragment ties the image load to the fragment's
                            // lifecycle. GLIDE_OPTIONS_AVATAR supplies the request options used
                            // for the avatar.
                            Glide.with(this@UserMainFragment).load(data.headUrl)
                                    .apply(GLIDE_OPTIONS_AVATAR)
                                    .into(requireView().findViewById<CircleImageView>(R.id.ivHeadImg))
                        }
                    }

                    override fun onFailure(call: Call<UserResponse>, t: Throwable) {
                    }
                }
        )
    }

    /**
     * The user-info block and the share entry are handled before any login check. Every other view
     * is compared only after openUserLogined returns true.
     */
    override fun onClick(v: View?) {
        if (v == requireView().findViewById<ConstraintLayout>(R.id.conUserInfo)) {
            // An empty stored user id sends the user to UserLoginActivity. Its success path stores
            // the id, so a later tap opens UserInfoActivity instead.
            if (ConfigKeep.getUserId().isEmpty()) {
                val intent =
                        Intent(mContext, UserLoginActivity::class.java)
                mContext.startActivity(intent)
            } else {
                val intent =
                        Intent(mContext, UserInfoActivity::class.java)
                mContext.startActivity(intent)
            }
        }
        else if(v == requireView().findViewById<TextView>(R.id.tvShare)){
            // Sharing needs no login. It passes fixed texts and a fixed page address to
            // ShareActivity.show, with an empty string as the last argument.
            ShareActivity.show(mContext, "学习助手", "分享好友", "http://tiku.example/fenxiang.html", "")
        }
        else {
            if (OpenHander().openUserLogined(mContext)) {
                if (v == requireView().findViewById<TextView>(R.id.tvMySetting)) {
                    val intent =
                            Intent(mContext, UserSettingActivity::class.java)
                    mContext.startActivity(intent)
                }
                else if (v == requireView().findViewById<ImageView>(R.id.ivMyWork)) {
                    val intent = Intent(mContext, UserSchedule1Activity::class.java)
                    mContext.startActivity(intent)
                }
                else if (v == requireView().findViewById<ImageView>(R.id.ivMyQues)) {
                    val intent = Intent(mContext, UserAnswerQuesActivity::class.java)
                    mContext.startActivity(intent)
                }
                else if (v == requireView().findViewById<TextView>(R.id.tvMyOrder)) {
                    // Each order entry passes its own integer to UserOrderMainActivity.show: 0 for
                    // tvMyOrder, 1 for tvOrderPay, 2 for tvOrderGet and 3 for tvOrderOver.
                    UserOrderMainActivity.show(mContext, 0)

                }
                else if (v == requireView().findViewById<TextView>(R.id.tvOrderPay)) {
                    UserOrderMainActivity.show(mContext, 1)
                }
                else if (v == requireView().findViewById<TextView>(R.id.tvOrderGet)) {
                    UserOrderMainActivity.show(mContext, 2)
                }
                else if (v == requireView().findViewById<TextView>(R.id.tvOrderOver)) {
                    UserOrderMainActivity.show(mContext, 3)
                }
                else if (v == requireView().findViewById<TextView>(R.id.tvMyAddress)) {

                    val intent = Intent(mContext, UserAddressActivity::class.java)
                    mContext.startActivity(intent)
                }

                else if (v == requireView().findViewById<LinearLayout>(R.id.linCollect)) {
                    val intent = Intent(mContext, UserCollectActivity::class.java)
                    mContext.startActivity(intent)

                }

                else if (v == requireView().findViewById<TextView>(R.id.tvMyCredentials)) {
                    val intent = Intent(mContext, UserCredentialsActivity::class.java)
                    mContext.startActivity(intent)
                }

                // 入驻平台
                else if (v == requireView().findViewById<LinearLayout>(R.id.linSub)) {
                    val intent = Intent(mContext, UserSubPlatformActivity::class.java)
                    mContext.startActivity(intent)
                }

                else if (v == requireView().findViewById<TextView>(R.id.tvMyTiKu)) {
                    // This entry and tvMyErrorBook below open the same BaseEmptyActivity and
                    // differ only in the string passed to show.
                    BaseEmptyActivity.show(mContext, "我的题库")
                }

                else if (v == requireView().findViewById<TextView>(R.id.tvMyErrorBook)) {
                    BaseEmptyActivity.show(mContext, "我的错题本")
                }

                else if (v == requireView().findViewById<TextView>(R.id.tvMyClass)) {
                    // Like every branch in this block, this one is reached only after the login
                    // check above has passed.
                    val intent = Intent(mContext, UserClassActivity::class.java)
                    mContext.startActivity(intent)
                }
            }
        }
    }

}
