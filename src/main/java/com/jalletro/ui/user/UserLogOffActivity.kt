/*
 * Takes a reason for cancelling the account and asks the user to confirm it. The commit button
 * checks two things, in order: that userToken is non-empty, then that the reason is non-empty. If
 * either fails, it shows a toast and stops there. Confirming waits 1500 ms, then stops the loader,
 * shows a submitted-and-under-review message and closes the screen.
 */
package com.jalletro.ui.user

import android.os.Handler
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import com.draleria.common.activity.BaseActivity
import com.draleria.common.loader.LatteLoader
import com.draleria.common.util.showToast
import com.jalletro.R
import com.jalletro.http.userToken
import kotlinx.android.synthetic.main.activity_user_logoff.*

class UserLogOffActivity : BaseActivity() {

    override fun getViewLayoutId(): Int = R.layout.activity_user_logoff

    override fun init() {
        tvTitle.text = "注销"
        ivBack.setOnClickListener {
            finish()
        }

        tvCommit.setOnClickListener {
            var reason = et_reason.editableText.toString()
            // The login check comes first, so a logged-out user is told to log in before being
            // asked for a reason.
            if (TextUtils.isEmpty(userToken)){
                showToast(this,"请先登录")
                return@setOnClickListener
            }

            if (TextUtils.isEmpty(reason)){
                showToast(this,"请输入申请注销原因")
                return@setOnClickListener
            }
            AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定注销当前账号？")
                    .setPositiveButton("确定") { _, _ ->
                        Handler().postDelayed({
                            LatteLoader.stopLoading()
                            showToast(this@UserLogOffActivity, "提交成功，审核中...")
                            finish()
                        }, 1500)
                    }
                    .setNegativeButton("取消") { _, _ ->

                    }.show()

        }
    }

    override fun handleTokenExpired() {

    }
}
