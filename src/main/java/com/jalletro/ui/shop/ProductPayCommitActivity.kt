/*
 * Builds a checkout screen for one product: it shows the product's items, a delivery address and a
 * payment countdown, then creates an order and opens SchedulePayActivity to pay for it. show()
 * passes the Product as a serializable extra, and init reads it back to fill the list and the two
 * price labels. Init also starts the timer and requests the default address. An address reaches
 * addressId only through updateAddress, fed either by that request or by the UserAddressActivity
 * result in onActivityResult. The pay button will not create an order while addressId is empty,
 * and onDestroy cancels the timer that init started.
 */
package com.jalletro.ui.shop

import android.content.Context
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draleria.common.activity.BaseActivity
import com.draleria.common.loader.LatteLoader
import com.draleria.common.util.showToast
import com.telbenex.bean.Product
import com.telbenex.bean.UserAddress
import com.jalletro.R
import com.jalletro.http.MyUserService
import com.jalletro.http.OrderService
import com.jalletro.http.SchCreateOrderResponse
import com.jalletro.http.UserAddressInfoResponse
import com.jalletro.ui.schedule.SchedulePayActivity
import com.jalletro.ui.user.UserAddressActivity
import com.jalletro.utils.EventBusUtil
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.PayCountDownTimerUtils
import com.jalletro.utils.Utils
import com.jalletro.utils.goToLogin

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductPayCommitActivity : BaseActivity(), View.OnClickListener {

    lateinit var mAdapter: ItemProductListAdapter
    lateinit var mCountDownTimerUtils: PayCountDownTimerUtils
    /**
     * The placeholder is replaced in init by the intent extra; proCreateOrder later reads its id
     * and price.
     */
    var product: Product = Product()

    companion object {
        const val PRODUCT = "product"
        // Matched in onActivityResult to recognise the result coming back from the address picker.
        private const val REQUEST_ADDRESS = 0x000002

        // The Product must be Serializable, since init reads it back with getSerializableExtra and
        // casts it.
        fun show(context: Context, product: Product) {
            val intent = Intent(context, ProductPayCommitActivity::class.java)
            intent.putExtra(PRODUCT, product)
            context.startActivity(intent)
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.activity_product_pay_commit
    }

    override fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "支付"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(this)
        findViewById<TextView>(R.id.tvPay).setOnClickListener(this)
        findViewById<TextView>(R.id.tvEdit).setOnClickListener(this)

        // Payment countdown: 30 minutes, ticking every second
        mCountDownTimerUtils =
            PayCountDownTimerUtils(findViewById(R.id.tvTime), 30 * 60 * 1000L, 1000L)
        mCountDownTimerUtils.start()

        findViewById<RecyclerView>(R.id.recyclerView1).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView1).isNestedScrollingEnabled = false
        mAdapter = ItemProductListAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recyclerView1).adapter = mAdapter
        var divider = DividerItemDecoration(
            this,
            DividerItemDecoration.VERTICAL
        )
        // The !! throws if the divider drawable cannot be resolved.
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_divider_line)!!)
        findViewById<RecyclerView>(R.id.recyclerView1).addItemDecoration(divider)

        // The request is asynchronous, so the address fields keep their layout defaults until it
        // answers or the user picks an address.
        getDefaultAddress()

        // The activity must be started through show(); a missing extra makes this non-null cast
        // throw.
        product = intent.getSerializableExtra(PRODUCT) as Product
        if (product != null) {
            // Each entry of product.list is itself a Product, bound by
            // ItemProductListAdapter.convert.
            mAdapter.setNewData(product.list)
            findViewById<TextView>(R.id.tvTotalPrice).text = Utils.getTwoPrice(product.price)
            findViewById<TextView>(R.id.tvBotPrice).text = Utils.getTwoPrice(product.price)
        }


    }

    /**
     * Works out which button was clicked by comparing the clicked view with each registered view.
     */
    override fun onClick(v: View?) {
        if (v == findViewById<ImageView>(R.id.ivBack)) {
            finish()
        } else if (v == findViewById<TextView>(R.id.tvPay)) {
            // Stays empty until updateAddress runs, so this toast shows until an address is loaded
            // or picked.
            if (addressId.isNullOrEmpty()) {
                showToast(this, "收货地址不能为空")
            } else {
                proCreateOrder()
            }
        } else if (v == findViewById<TextView>(R.id.tvEdit)) {
            val intent = Intent(this, UserAddressActivity::class.java)
            // The picked address is expected back as an "address" extra, which onActivityResult
            // reads.
            intent.putExtra("isPayComit", true)
            startActivityForResult(intent, REQUEST_ADDRESS)
        }
    }

    /**
     * Holds the id of the chosen address; an empty string means none has been set.
     */
    var addressId: String = ""
    fun getDefaultAddress() {
        MyUserService.instance.getDefaultAddress()
            .enqueue(object : Callback<UserAddressInfoResponse> {
                override fun onResponse(
                    call: Call<UserAddressInfoResponse>,
                    response: Response<UserAddressInfoResponse>
                ) {
                    // A body is null on HTTP errors, and in that case nothing changes.
                    val userAddressInfoResponse = response.body()

                    if (userAddressInfoResponse != null && userAddressInfoResponse.data != null) {
                        val data = userAddressInfoResponse.data
                        updateAddress(data!!)
                    }
                }

                // On failure the address stays unset, so the pay button keeps refusing.
                override fun onFailure(call: Call<UserAddressInfoResponse>, t: Throwable) {
                }

            })
    }


    /**
     * Both address sources go through here. The parts are joined with no separator, so
     * "A"+"B"+"C"+"D" shows as "ABCD".
     */
    fun updateAddress(address: UserAddress) {
        addressId = address.id
        findViewById<TextView>(R.id.tvName).text = address.receiverName
        findViewById<TextView>(R.id.tvPhone).text = address.receiverPhone
        findViewById<TextView>(R.id.tvAddress).text = address.province + address.city + address.area + address.receiverAddress
        findViewById<TextView>(R.id.tvEdit).text = "修改地址"
    }

    /**
     * Binds each child Product to a row showing its name, formatted price and picture.
     */
    inner class ItemProductListAdapter(list: ArrayList<Product>) :
        BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_product_commit_inner, list) {

        override fun convert(helper: BaseViewHolder, item: Product) {
            helper.setText(R.id.tvProTitle, item.name)
            helper.setText(R.id.tvProPrice, Utils.getTwoPrice(item.price))

            var ivProImg = helper.getView<ImageView>(R.id.ivProImg)
            Glide.with(mContext)
                .load(item.pictures)
                .apply(GLIDE_OPTIONS_DEFAULT)
                .into(ivProImg)

        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
        // Stops the countdown so it no longer ticks after the screen is gone.
        mCountDownTimerUtils.cancel()
    }

    /**
     * On this screen, an expired token sends the user to the login flow.
     */
    override fun handleTokenExpired() {
        goToLogin()
    }


    /**
     * Set only when order creation succeeds, and left empty if the server returns no data.
     */
    var orderId: String = ""

    fun proCreateOrder() {
        // Sends product.id and the selected addressId, along with the fixed values shown.
        OrderService.instance.schCreateOrder(
            product.id, 1, 1, 1
            , addressId
        ).enqueue(object : Callback<SchCreateOrderResponse> {
            override fun onFailure(call: Call<SchCreateOrderResponse>, t: Throwable) {
                LatteLoader.stopLoading()
                showToast(this@ProductPayCommitActivity, "生成订单失败")
            }

            override fun onResponse(
                call: Call<SchCreateOrderResponse>,
                response: Response<SchCreateOrderResponse>
            ) {
                LatteLoader.stopLoading()
                val orderResponse = response.body()

                if (orderResponse != null) {
                    // The server's errorMsg is shown whether or not the request succeeded.
                    showToast(this@ProductPayCommitActivity, orderResponse.errorMsg)
                    if (orderResponse.success) {
                        // A null data field becomes "", and the payment screen still opens with
                        // it.
                        orderId = (orderResponse.data ?: "")
                        SchedulePayActivity.show(this@ProductPayCommitActivity, orderId, product.price, 1)
                    }
                }
            }
        })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only a RESULT_OK with data updates the address; cancelling keeps the current one.
        if (resultCode == RESULT_OK ) {
            val data = data ?: return
            when (requestCode) {
                REQUEST_ADDRESS -> {
                    // This non-null cast throws if the "address" extra is missing.
                    val userAddress = data.getSerializableExtra("address") as UserAddress
                    updateAddress(userAddress)
                }
            }
        }
    }

}
