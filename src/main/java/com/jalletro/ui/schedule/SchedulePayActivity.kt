/*
 * Runs the payment step for an order whose id, price and source arrive as Intent extras from
 * show(). init() reads those extras, wires the Alipay/WeChat radio buttons that set payType, and
 * starts a countdown on tvTime; tapping pay calls schOrderPay(), which fetches payment data from
 * OrderService and hands it to the matching SDK. The Alipay result comes back through mHandler,
 * which on status "9000" posts an INTENT_SCHEDUL_EPAY_SUCCESS event; onMessageEvent() receives it
 * and gotoPayComplete() opens the success page chosen by source. EventBus registration in init()
 * is undone in onDestroy(), together with the timer.
 */
package com.jalletro.ui.schedule

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Message
import com.alipay.sdk.app.PayTask
import com.draleria.common.activity.BaseActivity
import com.draleria.common.util.showToast
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.jalletro.R
import com.jalletro.http.OrderService
import com.jalletro.http.WalletRechargeResponse
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.ui.shop.ProductPaySucActivity
import com.jalletro.utils.EventBusUtil
import com.jalletro.utils.PayCountDownTimerUtils
import com.jalletro.utils.Utils
import kotlinx.android.synthetic.main.activity_schedule_pay.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SchedulePayActivity : BaseActivity() {

    var price: Double = 0.0
    var orderId: String = ""
    /**
     * The default makes a pay tap with no radio touched take the Alipay branch; these strings must
     * match the when branches in schOrderPay().
     */
    var payType: String = "alipayapp"
    /**
     * 2 equals SOURCE_SCHEDULE, the same fallback init() uses when the extra is missing.
     */
    var source = 2
    lateinit var mCountDownTimerUtils: PayCountDownTimerUtils

    companion object {
        private const val ALIPAY_SDK_PAY_FLAG = 1
        const val ORDERID = "orderId"
        const val PRICE = "price"
        const val SOURCE = "source"

        //支付来源
        const val SOURCE_PRODUCT = 1
        const val SOURCE_SCHEDULE = 2

        fun show(context: Context, orderId: String, price: Double,source:Int) {
            val intent = Intent(context, SchedulePayActivity::class.java)
            intent.putExtra(ORDERID, orderId)
            intent.putExtra(PRICE, price)
            intent.putExtra(SOURCE, source)
            context.startActivity(intent)
        }
    }

    override fun handleTokenExpired() {

    }

    @SuppressLint("HandlerLeak")
    internal val mHandler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            when (msg?.what) {
                ALIPAY_SDK_PAY_FLAG -> {
                    //支付宝sdk支付
                    @Suppress("UNCHECKED_CAST")
                    val result = msg.obj as Map<String, String>
                    // "9000" is the only resultStatus treated as success; any other value, or no
                    // such key, shows the failure toast.
                    if (result["resultStatus"] == "9000") {//支付成功
                        showToast(this@SchedulePayActivity, "支付成功")

                        // Success does not navigate here; the event is delivered to
                        // onMessageEvent(), which calls gotoPayComplete().
                        EventBusUtil.postEvent(MessageEvent(MessageEvent.INTENT_SCHEDUL_EPAY_SUCCESS))
                    } else {
                        showToast(this@SchedulePayActivity, "支付失败")
                    }
                }
            }
        }
    }

    /**
     * 进入支付完成页面
     */
    fun gotoPayComplete() {
        // Any source other than SOURCE_PRODUCT opens the schedule success page, e.g. source 2, or
        // a missing extra that defaulted to 2; only 1 opens ProductPaySucActivity.
        if(source != SOURCE_PRODUCT){
            startActivity(Intent(this, ScheulePaySucActivity::class.java))
        }else{
            startActivity(Intent(this, ProductPaySucActivity::class.java))
        }
        // Finishing removes the pay screen so Back from the success page does not return to it.
        finish()
    }

    override fun getViewLayoutId(): Int {
        return R.layout.activity_schedule_pay
    }

    override fun init() {
        tvTitle.text = "支付"
        EventBusUtil.register(this)

        ivBack.setOnClickListener {
            finish()
        }
        // These extras are written by show(); source falls back to 2 when absent.
        orderId = intent.getStringExtra(ORDERID)
        price = intent.getDoubleExtra(PRICE, 0.0)
        source = intent.getIntExtra(SOURCE, 2)
        tvPrice.text = Utils.getTwoPrice(price)
        // The two radios are kept mutually exclusive by hand, each click checking itself,
        // unchecking the other and setting payType.
        radioZhifub.setOnClickListener {
            radioZhifub.isChecked = true
            payType = "alipayapp"
            radioWechat.isChecked = false
        }
        radioWechat.setOnClickListener {
            radioWechat.isChecked = true
            payType = "wechatapp"
            radioZhifub.isChecked = false
        }
        tvPay.setOnClickListener {
            schOrderPay()
        }

        // 60 * 30 * 1000 = 1,800,000 ms, thirty minutes, passed with tvTime and a 1000 ms step.
        mCountDownTimerUtils = PayCountDownTimerUtils(tvTime, (60 * 30 * 1000).toLong(), 1000)
        mCountDownTimerUtils.start()
    }

    /**
     * 获取支付结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Other MessageEvent types reaching this subscriber are ignored.
        if (event.type == MessageEvent.INTENT_SCHEDUL_EPAY_SUCCESS) {
            gotoPayComplete()
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
        // mCountDownTimerUtils is only assigned in init(), which runs before this teardown.
        mCountDownTimerUtils.cancel()
    }

    /**
     * 排课购买
     */
    fun schOrderPay() {
        OrderService.instance.schOrderPay(orderId, payType).enqueue(object : Callback<WalletRechargeResponse> {
            override fun onFailure(call: Call<WalletRechargeResponse>, t: Throwable) {
                showToast(this@SchedulePayActivity, "获取支付信息失败")
            }

            override fun onResponse(call: Call<WalletRechargeResponse>, response: Response<WalletRechargeResponse>) {
                // A null body ends the callback with no toast and no payment.
                val res = response.body() ?: return
                // errorMsg is shown for every non-null body, including successful ones.
                showToast(this@SchedulePayActivity, res.errorMsg)
                if (res.data != null) {
                    val walletData = res.data
                    when (payType) {
                        "alipayapp" -> object : Thread() {
                            override fun run() {
                                val alipay = PayTask(this@SchedulePayActivity)
                                val result: Map<String, String> = alipay.payV2(walletData?.body, true)
                                val msg = Message()
                                msg.what = ALIPAY_SDK_PAY_FLAG
                                msg.obj = result
                                mHandler.sendMessage(msg)
                            }
                        }.start()
                        "wechatapp" -> {
                            val request = PayReq()
                            request.appId = walletData?.appid
                            request.partnerId = walletData?.partnerid
                            request.prepayId = walletData?.prepayid
                            // Fixed package value; every other field is copied from the server
                            // response.
                            request.packageValue = "Sign=WXPay"
                            request.nonceStr = walletData?.noncestr
                            request.timeStamp = walletData?.timestamp
                            request.sign = walletData?.sign
                            // The WeChat API is created with the appid from the same response;
                            // this branch posts no success event itself, so navigation waits for
                            // one to arrive from elsewhere.
                            WXAPIFactory.createWXAPI(this@SchedulePayActivity, walletData?.appid).sendReq(request)
                        }
                    }
                }
            }
        })
    }


}
