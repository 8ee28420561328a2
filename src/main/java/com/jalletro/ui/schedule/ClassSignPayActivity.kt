/*
 * Takes payment for an enrollment. show() starts the screen with the enrollment id and price as
 * extras, init() reads them and shows the price, and the user picks Alipay or WeChat before the
 * pay button calls enrollPay(). enrollPay() asks OrderService for payment data for the chosen
 * type. It then either runs the Alipay SDK on a worker thread, whose result comes back through
 * mHandler, or sends a WeChat PayReq. An Alipay success is posted as an EventBus event that this
 * activity also receives, which leads to gotoPayComplete(); leaving by the back key or back icon
 * posts the fail callback instead.
 */
package com.jalletro.ui.schedule

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView

import com.alipay.sdk.app.PayTask
import com.draleria.common.activity.BaseActivity
import com.draleria.common.util.showToast
import com.telbenex.bean.WalletRechargeData
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jalletro.R
import com.jalletro.http.OrderService
import com.jalletro.http.WalletRechargeResponse
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.utils.EventBusUtil
import com.jalletro.utils.Utils

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ClassSignPayActivity : BaseActivity() {

    override fun getViewLayoutId(): Int {
        return R.layout.activity_schedule_pay
    }

    var price = 0.0
    var enrollId = ""

    /**
     * Sent to the server as the payment type and used to pick the branch in enrollPay(); the radio
     * listeners set it to "alipayapp" or "wechatapp", and any other value would fetch data but
     * start no payment.
     */
    var payType = "alipayapp"


    companion object {

        const val ENTROLLID = "enrollId"
        const val PRICE = "price"

        private const val ALIPAY_SDK_PAY_FLAG = 1

        /**
         * Builds the intent that init() reads back; both extras must use these keys, and a missing
         * price reads as 0.0.
         */
        fun show(context: Context, enrollId: String, price: Double) {
            val intent = Intent(context, ClassSignPayActivity::class.java)
            intent.putExtra(ENTROLLID, enrollId)
            intent.putExtra(PRICE, price)
            context.startActivity(intent)
        }
    }

    /**
     * Created as a field on the main thread, so with the no-argument constructor it delivers on
     * the main looper, which lets the worker thread in enrollPay() hand back the Alipay result for
     * toasts. Only a resultStatus of exactly "9000" counts as success; any other or absent status
     * shows the failure toast.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler = object : Handler() {

        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                ALIPAY_SDK_PAY_FLAG -> {
                    val payResult = msg?.obj as Map<String, String>
                    when {

                        payResult?.get("resultStatus") == "9000" -> {

                            showToast(this@ClassSignPayActivity, "支付成功")
                            // Posted rather than handled directly; onMessageEvent() receives it on
                            // the main thread and closes the screen through gotoPayComplete().
                            EventBusUtil.postEvent(MessageEvent(MessageEvent.INTENT_SCHEDUL_EPAY_SUCCESS))
                        }
                        else -> showToast(this@ClassSignPayActivity, "支付失败")
                    }

                }
            }
        }
    }


    /**
     * Tells whoever started the payment that it succeeded, then closes the screen; here it is
     * reached through the INTENT_SCHEDUL_EPAY_SUCCESS event.
     */
    fun gotoPayComplete() {
        EventBusUtil.postEvent(MessageEvent(MessageEvent.INTENT_SIGN_EPAY_SUCCESS_CALLBACK))
        finish()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {

        // The back key counts as a cancelled payment: the fail callback is posted before finish(),
        // as with the back icon in init(); other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            EventBusUtil.postEvent(MessageEvent(MessageEvent.INTENT_SIGN_EPAY_FAIL_CALLBACK))
            finish()
            return false

        }

        return super.onKeyDown(keyCode, event)
    }

    override fun init() {
        val tvTitle = findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "支付"
        // Registered here and released in onDestroy(), so the success event is received for the
        // whole life of the screen.
        EventBusUtil.register(this)
        val ivBack = findViewById<ImageView>(R.id.ivBack)
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                EventBusUtil.postEvent(MessageEvent(MessageEvent.INTENT_SIGN_EPAY_FAIL_CALLBACK))

                finish()
            }

        })

        enrollId = intent.getStringExtra(ENTROLLID)
        price = intent.getDoubleExtra(PRICE, 0.00)
        val tvPrice = findViewById<TextView>(R.id.tvPrice)
        tvPrice.text = Utils.getTwoPrice(price)

        val zhifubRadio = findViewById<RadioButton>(R.id.radioZhifub)
        // The two radios are kept exclusive by hand: each click checks its own button, unchecks
        // the other and sets payType to match.
        zhifubRadio.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val radioZhifu = findViewById<RadioButton>(R.id.radioZhifub)
                radioZhifu.isChecked = true
                payType = "alipayapp"

                val radioWechat = findViewById<RadioButton>(R.id.radioWechat)
                radioWechat.isChecked = false
            }
        })

        val wechatRadio = findViewById<RadioButton>(R.id.radioWechat)
        wechatRadio.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val wechatRadio = findViewById<RadioButton>(R.id.radioWechat)
                wechatRadio.isChecked = true
                payType = "wechatapp"
                val radioZhifubRadio = findViewById<RadioButton>(R.id.radioZhifub)
                radioZhifubRadio.isChecked = false
            }
        })

        val tvPay = findViewById<TextView>(R.id.tvPay)
        tvPay.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                enrollPay()
            }
        })

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {

        when (event.type) {

            MessageEvent.INTENT_SCHEDUL_EPAY_SUCCESS -> {
                gotoPayComplete()
            }

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    override fun handleTokenExpired() {
    }

    //报名支付
    fun enrollPay() {
        // Each tap sends a new request; Retrofit runs it asynchronously and, on Android, calls
        // back on the main thread.
        OrderService.instance.enrollPay(enrollId, payType).enqueue(object : Callback<WalletRechargeResponse> {
            override fun onFailure(call: Call<WalletRechargeResponse>, t: Throwable) {
                showToast(this@ClassSignPayActivity, "获取支付信息失败")
            }

            override fun onResponse(call: Call<WalletRechargeResponse>, response: Response<WalletRechargeResponse>) {

                val payBaseResponse = response.body()
                // A null body, as for a non-success HTTP status, ends here with no message.
                if (payBaseResponse == null) return
                // When success is false the toast shows the server's errorMsg, but payment still
                // starts below if data came back.
                showToast(this@ClassSignPayActivity, if (payBaseResponse.success) "获取支付信息成功" else payBaseResponse.errorMsg)

                if (payBaseResponse.data != null) {
                    val walletData: WalletRechargeData? = payBaseResponse.data ?: return
                    when (payType) {
                        "alipayapp" -> {
                            // payV2 blocks until the Alipay flow ends, so it runs off the main
                            // thread; its result map is wrapped in a Message tagged
                            // ALIPAY_SDK_PAY_FLAG and handed to mHandler.
                            object : Thread() {
                                override fun run() {
                                    val aliPayTask = PayTask(this@ClassSignPayActivity)
                                    val payResult = aliPayTask.payV2(walletData?.body, true)

                                    val message = Message()
                                    message.what = ALIPAY_SDK_PAY_FLAG
                                    message.obj = payResult

                                    mHandler.sendMessage(message)
                                }
                            }.start()
                        }
                        "wechatapp" -> {

                            // Fills a WeChat pay request from the server's fields. No reply is
                            // read here; only the INTENT_SCHEDUL_EPAY_SUCCESS event, from whatever
                            // posts it, closes the screen as paid.
                            val req = PayReq()
                            req.appId = walletData?.appid
                            req.partnerId = walletData?.partnerid
                            req.prepayId = walletData?.prepayid
                            req.packageValue = "Sign=WXPay"
                            req.nonceStr = walletData?.noncestr
                            req.timeStamp = walletData?.timestamp
                            req.sign = walletData?.sign

                            WXAPIFactory.createWXAPI(this@ClassSignPayActivity, walletData?.appid).sendReq(req)
                        }
                    }
                }
            }
        })
    }
}
