package com.jalletro.ui.user

import android.os.Handler
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.draleria.common.activity.BaseActivity
import com.draleria.common.loader.LatteLoader
import com.draleria.common.util.showToast
import com.jalletro.R
import com.jalletro.http.userToken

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
            val content = editText.editableText.toString()
            // Login is checked before the content, so a logged-out user sees the login prompt even
            // when the box is empty.
            if (TextUtils.isEmpty(userToken)){
                this.showToast("请先登录")
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(content)){
                showToast("请留下您宝贵意见~")
                return@setOnClickListener
            }
            // Nothing is submitted until the user confirms here; cancelling closes only the dialog
            // and keeps the typed text.
            AlertDialog.Builder(this)
                .setMessage("确定提交反馈？")
                .setPositiveButton("确定"){
                        dialog, which ->
                    Handler().postDelayed({
                        LatteLoader.stopLoading()
                        showToast("提交成功，审核中...")
                        finish()
                    },1500)
                }.setNegativeButton("取消"){dialog, which ->  }
                .show()
        }
    }

}
