/*
 * WeChat opens this activity to hand requests and responses back to the app. Both onCreate and
 * onNewIntent pass the incoming intent to the SDK, which then calls onReq or onResp. Each of those
 * callbacks finishes the activity, so it never stays on screen.
 */
package com.jalletro.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXEntryActivity : Activity(), IWXAPIEventHandler {

    companion object {
        val STATE_WEIXIN_LOGIN = "weixin_login"
    }

    private var api: IWXAPI? = null
    /**
     * Holds the state value from the last successful login response.
     */
    private var state: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false)
        // Registration runs before handleIntent so that the first delivered intent can be
        // dispatched.
        api!!.registerApp("YOUR_WECHAT_APP_ID")
        api!!.handleIntent(intent, this)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Storing the new intent makes later getIntent calls return it instead of the launch
        // intent.
        setIntent(intent)
        // The !! assumes onCreate has already built the api.
        api!!.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq) {
        req.type
        finish()
    }

    override fun onResp(resp: BaseResp) {
        println("...........weixin...onResp...resp.errCode:" + resp.errCode)
        // Only ERR_OK with a SendAuth.Resp stores anything. Cancel, denial, other codes and share
        // responses just fall through to finish().
        when (resp.errCode) {
            BaseResp.ErrCode.ERR_USER_CANCEL //用户取消
            -> {
            }
            BaseResp.ErrCode.ERR_AUTH_DENIED //用户拒绝授权
            -> {
            }
            BaseResp.ErrCode.ERR_OK //用户同意授权
            -> when (resp) {
                is SendAuth.Resp -> state = resp.state
            }
            else -> {
            }
        }
        finish()
    }

    fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

}
