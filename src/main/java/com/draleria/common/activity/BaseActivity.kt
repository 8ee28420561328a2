package com.draleria.common.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.support.v4.content.LocalBroadcastManager
import android.support.v7.app.AppCompatActivity
import com.draleria.common.util.BA_TOKEN_EXPIRED

/**
 * 所有界面的基类：onCreate 中先 setContentView(getViewLayoutId())，再调用 init()。
 * While the screen is in the foreground it listens (LocalBroadcastManager) for BA_TOKEN_EXPIRED,
 * which MyApplication.handleResponse sends on errorCode "0004", and calls handleTokenExpired().
 * Only the foreground screen reacts, so an expired token opens at most one login screen.
 */
abstract class BaseActivity : AppCompatActivity() {

    private val tokenExpiredReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            handleTokenExpired()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getViewLayoutId())
        init()
    }

    override fun onResume() {
        super.onResume()
        LocalBroadcastManager.getInstance(this)
            .registerReceiver(tokenExpiredReceiver, IntentFilter(BA_TOKEN_EXPIRED))
    }

    override fun onPause() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(tokenExpiredReceiver)
        super.onPause()
    }

    /**
     * 布局id
     */
    abstract fun getViewLayoutId(): Int

    /**
     * 初始化，内容视图已设置
     */
    abstract fun init()

    /**
     * token 失效
     */
    abstract fun handleTokenExpired()
}
