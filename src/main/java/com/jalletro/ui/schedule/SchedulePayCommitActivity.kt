/*
 * Shows a schedule passed in as a Serializable extra and creates an order for it as soon as the
 * screen opens. init() fills the views, shows a loader and calls schCreateOrder(), whose
 * successful response stores orderId and fills the order number, time and an unpaid status. The
 * pay button works only after that: it opens SchedulePayActivity with the id, presentPrice and
 * SOURCE_SCHEDULE, then closes this screen.
 */
package com.jalletro.ui.schedule

import android.content.Context
import android.content.Intent
import com.bumptech.glide.Glide
import com.draleria.common.activity.BaseActivity
import com.draleria.common.loader.LatteLoader
import com.draleria.common.util.showToast
import com.jalletro.R
import com.jalletro.http.OrderService
import com.jalletro.http.SchCreateOrderResponse
import com.jalletro.http.ScheduleDetail
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.Utils
import com.jalletro.utils.goToLogin
import kotlinx.android.synthetic.main.activity_schedule_pay_commit.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 购买排课界面
 */
class SchedulePayCommitActivity : BaseActivity() {

    private var schedule: ScheduleDetail = ScheduleDetail()
    var orderId = ""

    companion object {
        const val SCHEDULEEAN = "schedule"

        fun show(context: Context, scheduleBean: ScheduleDetail) {
            val intent = Intent(context, SchedulePayCommitActivity::class.java).apply {
                putExtra(SCHEDULEEAN, scheduleBean)
            }
            context.startActivity(intent)
        }
    }

    override fun handleTokenExpired() {
        goToLogin()
    }

    override fun getViewLayoutId(): Int {
        return R.layout.activity_schedule_pay_commit
    }

    override fun init() {
        tvTitle.text = "支付"
        // The extra is put by show() as a ScheduleDetail; the cast relies on that.
        schedule = intent.getSerializableExtra(SCHEDULEEAN) as ScheduleDetail
        Glide.with(this).load(schedule.picUrl).apply(GLIDE_OPTIONS_DEFAULT).into(ivSchImg)
        tvSchTitle.text = schedule.name
        tvTeacher.text = "讲师：${schedule.teachername}"
        tvTotalLearn.text = "总课时数：${schedule.hourCount}"
        // Unit price and total are both presentPrice, so they always match.
        tvPrice.text = Utils.getTwoPrice(schedule.presentPrice)
        tvTotalPrice.text = Utils.getTwoPrice(schedule.presentPrice)
        // The loader is stopped in both callbacks of schCreateOrder(), on failure and on any
        // response.
        LatteLoader.showLoading(this@SchedulePayCommitActivity)
        schCreateOrder()
        ivBack.setOnClickListener { finish() }
        tvPay.setOnClickListener {
            // orderId stays empty until the order request succeeds, so a tap while it is pending,
            // or after it failed, shows the failure toast.
            if (orderId.isNotEmpty()) {
                // The price sent is presentPrice, the same value displayed here.
                SchedulePayActivity.show(this, orderId, schedule.presentPrice, SchedulePayActivity.SOURCE_SCHEDULE)
                finish()
            } else {
                showToast(this@SchedulePayCommitActivity, "生成订单失败")
            }
        }
    }


    /**
     * 支付排课生成订单接口
     */
    fun schCreateOrder() {
        OrderService.instance.schCreateOrder(schedule.id, 2, 1, 1, "").enqueue(object : Callback<SchCreateOrderResponse> {

            override fun onFailure(call: Call<SchCreateOrderResponse>, t: Throwable) {
                LatteLoader.stopLoading()
            }

            override fun onResponse(call: Call<SchCreateOrderResponse>, response: Response<SchCreateOrderResponse>) {
                LatteLoader.stopLoading()
                response.body()?.let {
                    showToast(this@SchedulePayCommitActivity, it.errorMsg)
                    // Only a successful response stores the id; a null data still counts as
                    // success but leaves orderId empty, which blocks paying.
                    if (it.success) {
                        orderId = it.data ?: ""
                        tvOrderNum.text = it.data
                        tvOrderTime.text = Utils.getCurrentTime()
                        tvPayTime.text = "未支付"
                    }
                }
            }
        })
    }

}
