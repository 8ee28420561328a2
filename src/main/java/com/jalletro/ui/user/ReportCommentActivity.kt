/*
 * Collects free-text feedback and sends it to the server after the user confirms it in a dialog.
 * Tapping commit first checks userToken and then the typed content, and stops with a toast if
 * either is empty. Confirming enqueues MyUserService.getFeedBack, toasts the response's errorMsg,
 * and finishes the activity only when success is true.
 */
package com.jalletro.ui.user

import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.draleria.common.activity.BaseActivity
import com.draleria.common.loader.LatteLoader
import com.draleria.common.util.showToast
import com.jalletro.R
import com.jalletro.http.BaseResponse
import com.jalletro.http.MyUserService
import com.jalletro.http.userToken
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ReportCommentActivity : BaseActivity() {

    override fun getViewLayoutId(): Int {
        return R.layout.activity_feed_back
    }

    override fun handleTokenExpired() {

    }

    override fun init() {
        findViewById<TextView>(R.id.tvTitle).text="意见反馈"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            val editText = findViewById<EditText>(R.id.et_content)
            // The text is read when commit is tapped and captured by the dialog lambda, so later
            // edits are not sent.
            val content = editText.editableText.toString()
            // The login check runs first, so a logged-out user with empty text sees the login
            // prompt.
            if (TextUtils.isEmpty(userToken)){
                this.showToast("请先登录")
                return@setOnClickListener
            }
            // TextUtils.isEmpty rejects only zero-length text, so whitespace-only feedback passes.
            if (TextUtils.isEmpty(content)){
                showToast("请留下您宝贵意见~")
                return@setOnClickListener
            }
            AlertDialog.Builder(this)
                .setMessage("确定提交反馈？")
                .setPositiveButton("确定"){
                        dialog, which ->
                    MyUserService.instance.getFeedBack(content).enqueue(object : Callback<BaseResponse> {
                        override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                            LatteLoader.stopLoading()
                            // A null body leaves the screen open and shows no toast.
                            val body = response.body() ?: return
                            showToast(body.errorMsg)
                            if (body.success) finish()
                        }

                        override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                            LatteLoader.stopLoading()
                        }
                    })
                }.setNegativeButton("取消"){dialog, which ->  }
                .show()
        }
    }

}
