/*
 * Starts Alipay and WeChat payments and reports the Alipay outcome as toasts. payZHifubao stores
 * the order string in the shared alipay_url and runs the blocking PayTask.pay on a new thread,
 * whose raw result comes back to mHandler as a SDK_PAY_FLAG message; there PayResult's status code
 * picks the toast. payWx parses a JSON object of order fields into the single PayReq this handler
 * reuses and sends it through the WeChat API. The context passed in must be a BaseActivity, since
 * the constructor casts it.
 */
package com.jalletro.ui.pay

import android.content.Context
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.widget.Toast

import com.alipay.sdk.app.PayTask
import com.draleria.common.activity.BaseActivity
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import org.json.JSONObject

class PayHandler(private val mContext: Context) {

    private val activity: BaseActivity
    private var resultStatus: String? = null
    private val msgApi: IWXAPI

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * creates this PayHandler and handles results there rather than on the payment thread.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                SDK_PAY_FLAG -> {
                    // msg.obj holds the string that PayTask.pay returned in zhifuB_Pay.
                    val payResult = PayResult(msg.obj as String)
                    resultStatus = payResult.getResultStatus()

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                    } else {
                        // 判断resultStatus 为非"9000"则代表可能支付失败
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showToast("支付结果确认中")
                        } else if(TextUtils.equals(resultStatus, "6001")){
                            showToast("取消支付")
                        }else if(TextUtils.equals(resultStatus, "6002")){
                            showToast(" 网络连接出错")
                        }
                        else {
                            // 其他值判断为支付失败
                            showToast(" 订单支付失败")
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    init {
        // The cast throws ClassCastException for any context that is not a BaseActivity; PayTask
        // later needs this activity.
        activity = mContext as BaseActivity
        msgApi = WXAPIFactory.createWXAPI(mContext, null)
    }

    companion object {
        private var SDK_PAY_FLAG = 1
        var APP_ID: String = "YOUR_WECHAT_APP_ID"

        /**
         * Held in the companion, so it is shared by every PayHandler instance; payZHifubao
         * overwrites it before each payment.
         */
        var alipay_url = ""

        /**
         * For "a?x=1&y=2" and "y", this returns "2". It takes the first pair with that name
         * and returns "" if none matches. Without "?", the whole string is split.
         */
        fun getValueByName(url: String, name: String): String {
            // indexOf gives -1 when there is no "?", so start + 1 is 0 and substring keeps the
            // whole url.
            val start = url.indexOf("?")
            val sub = url.substring(start + 1)
            val split = sub.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            var result = ""
            for (s in split) {
                // Matching on "name=" means "y" does not match "yy=3"; the value is what remains
                // after removing "name=" from the pair.
                if (s.startsWith("$name=")) {
                    result = s.replace(name + "=", "")
                    break
                }
            }
            return result
        }
    }

    private fun sendPayReq() {
        // Registers the companion APP_ID; the appid read in payWx is a separate local and goes
        // only into req.appId.
        msgApi.registerApp(APP_ID)

        // sendReq returns false when the request could not be handed to WeChat; either way only a
        // log line results, no toast.
        if (!msgApi.sendReq(req)) {
            println("微信支付请求发送失败！")
        }else {
            println("微信支付请求发送成功！")
        }
    }

    /**
     * One PayReq per handler, overwritten field by field on each payWx call.
     */
    private val req = PayReq()
    /**
     * 支付宝支付业务
     *
     */
    fun zhifuB_Pay() {
        val payRunnable = Runnable {
            val alipay = PayTask(activity)
            // 调用支付接口，获取支付结果
            val result = alipay.pay(alipay_url, true)

            // The result is passed by message so the status handling and toasts run on the
            // handler's thread, not on payThread.
            val msg = Message()
            msg.what = SDK_PAY_FLAG
            msg.obj = result
            mHandler.sendMessage(msg)
        }
        val payThread = Thread(payRunnable)
        payThread.start()
    }

    fun payZHifubao(requestData: String) {
        alipay_url = requestData
        zhifuB_Pay()
    }

    fun payWx(statement: String) {
        try {
        // A malformed string or any missing key makes JSONObject or getString throw JSONException,
        // caught below, so no request is sent.
        val jsonObject = JSONObject(statement)

        val APP_ID = jsonObject.getString("appid")
        val PARTNER_ID = jsonObject.getString("partnerid")
        val prepayId = jsonObject.getString("prepayid")
        val nonceStr = jsonObject.getString("noncestr")
        val timeStamp = jsonObject.getString("timestamp")
        val sign = jsonObject.getString("sign")
        println("APP_ID==$APP_ID" + "partnerId==$PARTNER_ID" + "prepayid==$prepayId" + "noncestr==$nonceStr" + "timestamp==$timeStamp" + "sign==$sign")

        req.appId = APP_ID
        req.nonceStr = nonceStr
        // WeChat's app payment request expects this fixed package value.
        req.packageValue = "Sign=WXPay"
        req.partnerId = PARTNER_ID
        req.prepayId = prepayId
        req.timeStamp = timeStamp
        req.sign = sign

        sendPayReq()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun showToast(message: String) {
        // The toast uses the context given to the constructor.
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show()
    }

}
