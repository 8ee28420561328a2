/*
 * Shows and edits the user's profile (nickname, gender, birth date and avatar). getUserInfo fills
 * the mNickName/mGender/mBirth/mHeadUrl fields and the views from the user service. Each edit
 * stores its field first and then calls updateUserInfo, which sends all four together. An avatar
 * goes through the base class's image selection and compression, then uploadFile, then the profile
 * update. The activity registers with EventBus in initViews and unregisters in onDestroy, and
 * reloads the profile when a login-success event arrives.
 */
package com.jalletro.ui.user

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.bigkoo.pickerview.view.TimePickerView
import com.bumptech.glide.Glide
import com.draleria.common.activity.ImageSelectBaseActivity
import com.draleria.common.loader.LatteLoader
import com.draleria.common.util.showToast
import com.jalletro.R
import com.jalletro.base.MyApplication
import com.jalletro.bean.C_GENDER_LIST
import com.jalletro.bean.Gender
import com.jalletro.http.BaseResponse
import com.jalletro.http.MyUserService
import com.jalletro.http.UploadFileResponse
import com.jalletro.http.UserResponse
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.utils.EventBusUtil
import com.jalletro.utils.GLIDE_OPTIONS_AVATAR
import com.jalletro.utils.goToLogin
import kotlinx.android.synthetic.main.activity_user_info.*
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 描述：用户信息界面
 */
class UserInfoActivity : ImageSelectBaseActivity(), View.OnClickListener {

    /**
     * Last known profile values. updateUserInfo sends all four every time, so each must be set
     * before it runs. Fields the server returned as null are held and sent as empty strings.
     */
    var mNickName = ""
    var mGender = ""
    var mBirth = ""
    var mHeadUrl = ""

    /**
     * Built on the first tap of relBirth. The chosen date is formatted by getTime, shown, and
     * saved straight away with updateUserInfo.
     */
    private val mDatePicker: TimePickerView by lazy {
        TimePickerBuilder(this,
                OnTimeSelectListener { date, _ ->
                    mBirth = getTime(date)
                    tvBirth.text = mBirth
                    updateUserInfo()
                })
                .build()
    }


    /**
     * Built on the first tap of relSex and filled from C_GENDER_LIST. options1 is the selected
     * index into that list, and that entry's text becomes mGender. The !! throws if the entry at
     * that index is null.
     */
    private val mGenderPicker: OptionsPickerView<Gender> by lazy {
        val genderPicker = OptionsPickerBuilder(this,
                OnOptionsSelectListener<Any> { options1, _, _, _ ->
                    mGender = C_GENDER_LIST[options1]!!.text
                    tvSex.text = mGender
                    updateUserInfo()
                }).build<Gender>()
        genderPicker.setPicker(C_GENDER_LIST)
        genderPicker
    }

    override fun getMLayoutResId(): Int = R.layout.activity_user_info

    override fun getViewLayoutId(): Int = getMLayoutResId()

    override fun initViews() {

        EventBusUtil.register(this)
        tvTitle.text = "个人设置"

        ivBack.setOnClickListener(this)
        relBirth.setOnClickListener(this)
        relSex.setOnClickListener(this)
        ivheadImg.setOnClickListener(this)
        etNickName.addTextChangedListener(object : TextWatcher {

            // Runs on every keystroke, so each change that leaves a non-empty nickname different
            // from mNickName sends its own update request. Clearing the box sends nothing.
            // getUserInfo sets mNickName before calling setText, so filling the box from the
            // server matches and sends nothing.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val nickname = etNickName.editableText.toString()
                if (nickname.isNotEmpty() && nickname != mNickName)
                    updateUserInfo()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {

            }

        })

        getUserInfo()
    }

    /**
     * MAIN delivery runs getUserInfo from the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        if (event.type == MessageEvent.INTENT_LOGIN_SUCCESS) {
            getUserInfo()   // 登录成功才去获取用户信息
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    /**
     * 获取用户信息接口
     */
    fun getUserInfo() {
        // Asynchronous. Retrofit on Android calls these callbacks on the main thread, where the
        // views below are updated.
        MyUserService.instance.getUserInfo().enqueue(object : Callback<UserResponse> {
            override fun onResponse(call: Call<UserResponse>, response: Response<UserResponse>) {

                MyApplication.handleResponse(response.body())

                response.body()?.let {
                    it.data?.let { data ->
                        mNickName = data.nickName ?: ""
                        mGender = data.gender ?: ""
                        mBirth = data.birth ?: ""

                        // mNickName is assigned before this setText so that the TextWatcher sees
                        // no change and does not echo an update.
                        etNickName.setText(mNickName)
                        tvPhone.text = data.telephone
                        tvSex.text = data.gender
                        tvBirth.text = data.birth
                        mHeadUrl = data.headUrl ?: ""
                        initHeadImg()
                    }
                }

            }

            override fun onFailure(call: Call<UserResponse>, t: Throwable) {

            }
        })
    }

    fun updateUserInfo() {
        // The nickname is re-read from the box on every call. A date, gender or avatar change
        // therefore also sends whatever text is in the box at that moment.
        mNickName = etNickName.editableText.toString()
        MyUserService.instance
                .updateUserInfo(mNickName, mHeadUrl, mGender, mBirth)
                .enqueue(object : Callback<BaseResponse> {
                    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                        response.body()?.let {
                            // The server's errorMsg is shown for any parsed body, whatever its
                            // outcome.
                            showToast(this@UserInfoActivity, it.errorMsg)
                        }
                    }

                    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {

                    }
                })
    }

    fun initHeadImg() {
        Glide.with(this)
                .load(mHeadUrl)
                .apply(GLIDE_OPTIONS_AVATAR)
                .into(ivheadImg)
    }

    /**
     * Sends the compressed image as a multipart part named "file" typed image/jpeg. Both callbacks
     * stop the loader shown in handleCompressedImageFile. A returned data path becomes the new
     * mHeadUrl, reloads the avatar and is saved through updateUserInfo.
     */
    private fun uploadFile(file: File) {
        val requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file)

        val part = MultipartBody.Part.createFormData("file", file.name, requestBody)
        MyUserService.instance.uploadFile(part).enqueue(object : Callback<UploadFileResponse> {
            override fun onFailure(call: Call<UploadFileResponse>, t: Throwable) {
                t.printStackTrace()
                LatteLoader.stopLoading()
            }

            override fun onResponse(call: Call<UploadFileResponse>, response: Response<UploadFileResponse>) {
                LatteLoader.stopLoading()
                val body = response.body()

                body?.let {
                    showToast(this@UserInfoActivity, it.errorMsg)

                    if (it.data != null) {
                        mHeadUrl = it.data?.path!!
                        initHeadImg()
                        updateUserInfo()
                    }
                }
            }

        })

    }

    /**
     * 图片压缩完成回调
     */
    override fun handleCompressedImageFile(file: File) {
        // The loader stays up until either uploadFile callback stops it.
        LatteLoader.showLoading(this)
        uploadFile(file)
    }

    override fun onClick(v: View?) {

        // Closes the soft keyboard before any picker or dialog opens, so it does not cover them.
        hideWindow()

        if (v == ivBack) {
            finish()
        } else if (v == relBirth) {
            mDatePicker.show()
        } else if (v == relSex) {
            mGenderPicker.show()
        } else if (v == ivheadImg) {
            showImageSelectDialog()
        }

    }

    fun getTime(date: Date): String {
        // For example, a Date on 5 March 2000 gives "2000-03-05". The default locale is used.
        val sdf = SimpleDateFormat("yyyy-MM-dd")
        return sdf.format(date)
    }

    /**
     * 隐藏软键盘
     */
    fun hideWindow() {
        // currentFocus is null when no view holds focus. In that case there is no window token and
        // nothing to hide.
        val view = this@UserInfoActivity.currentFocus
        if (view != null) {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun init() {}

    override fun initData() {}

    /**
     * After login, the INTENT_LOGIN_SUCCESS event makes onMessageEvent reload the profile.
     */
    override fun handleTokenExpired() {
        goToLogin()
    }
}
