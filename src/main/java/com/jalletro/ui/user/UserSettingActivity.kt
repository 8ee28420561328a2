/*
 * Settings screen where one OnClickListener handles every tap by comparing the clicked view with
 * each registered view. Depending on the view it opens an info page, confirms logout or clears the
 * cache. Cache clearing runs on a worker thread under a non-cancelable ProgressDialog, and the
 * worker posts an empty message to handler. The handler then dismisses the dialog and reads the
 * cache size again on the main thread. Logout calls the server and, on success, overwrites the
 * stored token and user id before closing.
 */
package com.jalletro.ui.user

import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.draleria.common.activity.BaseActivity
import com.draleria.common.util.showToast
import com.telbenex.base.ConfigKeep
import com.jalletro.R
import com.jalletro.http.BaseResponse
import com.jalletro.http.MyUserService
import com.jalletro.utils.DataCleanManager
import java.io.File
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserSettingActivity : BaseActivity(), View.OnClickListener {


    /**
     * Assigned only when clearing starts, and handler receives a message only after that
     * assignment has run.
     */
    lateinit var mDialog: ProgressDialog
    // Closes the progress dialog and refreshes the cache size once clearing is done
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (null != mDialog) {
                mDialog.dismiss()
                getCacheSize()
            }
        }
    }


    override fun getViewLayoutId(): Int {
        return R.layout.activity_user_setting
    }

    override fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "设置"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvExit).setOnClickListener(this)
        findViewById<TextView>(R.id.tvClear).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAbout).setOnClickListener(this)
        findViewById<TextView>(R.id.tvZhuxiao).setOnClickListener(this)
        findViewById<TextView>(R.id.tvJubao).setOnClickListener(this)
        findViewById<TextView>(R.id.tvRule).setOnClickListener(this)
        findViewById<TextView>(R.id.tvYinsi).setOnClickListener(this)
        findViewById<TextView>(R.id.tvTextSize).setOnClickListener(this)
        getCacheSize()
    }

    override fun handleTokenExpired() {

    }

    override fun onClick(v: View?) {
        // Each branch looks its view up again with findViewById and compares for equality; a view
        // that matches no branch falls through with no action.
        if (v == findViewById<ImageView>(R.id.ivBack)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.tvExit)) {
            // Logout runs only after the positive button is pressed; the negative button just
            // closes the dialog.
            AlertDialog.Builder(this)
                    .setTitle("提示")
                    .setMessage("确定退出？")
                    .setPositiveButton("确定", { dialog, which ->
                        loginOff()
                    })
                    .setNegativeButton("取消", { dialog, which ->
                    })
                    .show()
        } else if (v == findViewById<TextView>(R.id.tvClear)) {
            mDialog = ProgressDialog.show(this, "", "正在清除缓存...")
            mDialog.setCancelable(false)
            // Clearing and the 1000 ms pause run off the main thread, and the message is sent only
            // if both finish without throwing; an exception is printed instead.
            object : Thread() {
                override fun run() {
                    try {
                        val context = applicationContext
                        DataCleanManager.clearAllCache(context)
                        Thread.sleep(1000)
                        handler.sendEmptyMessage(0)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            }.start()
        } else if (v == findViewById<TextView>(R.id.tvAbout)) {
            startActivity(Intent(this, AboutUsActivity::class.java))
        } else if (v == findViewById<TextView>(R.id.tvZhuxiao)) {
            startActivity(Intent(this, UserLogOffActivity::class.java))
        } else if (v == findViewById<TextView>(R.id.tvJubao)) {
            startActivity(Intent(this, ReportCommentActivity::class.java))
        } else if (v == findViewById<TextView>(R.id.tvRule)) {
            // Both agreement entries open UserAgreeMentActivity with a title and a fixed id
            // string.
            UserAgreeMentActivity.show(this, "《示例平台用户协议》", "779261136561679161")
        } else if (v == findViewById<TextView>(R.id.tvYinsi)) {
            UserAgreeMentActivity.show(this, "样例网络服务协议", "779261136561679166")
        } else if (v == findViewById<TextView>(R.id.tvTextSize)) {
            startActivity(Intent(this, SettingTextSizeActivity::class.java))
        }
    }

    /**
     * Measures the app's cacheDir through DataCleanManager and shows the result in tv_cache; if
     * measuring throws, the label keeps its previous text.
     */
    fun getCacheSize() {
        val path = cacheDir.path
        val file = File(path)

        try {
            findViewById<TextView>(R.id.tv_cache).text = DataCleanManager.getCacheSize(file)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun loginOff() {
        MyUserService.instance.getUserLoginOff()
                .enqueue(object : Callback<BaseResponse> {
                    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {

                    }

                    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                        // Network failures are ignored and a missing body returns silently;
                        // otherwise errorMsg is shown in a toast.
                        val resp = response.body() ?: return
                        showToast(this@UserSettingActivity, resp.errorMsg)
                        if (resp.success) {
                            // Only on success are the stored token and user id overwritten with
                            // empty strings and the screen closed.
                            ConfigKeep.putString(ConfigKeep.USERTOKEN, "")
                            ConfigKeep.putString(ConfigKeep.USERID, "")
                            finish()
                        }
                    }
                })
    }


}
