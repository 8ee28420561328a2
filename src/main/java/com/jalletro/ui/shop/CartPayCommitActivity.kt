/*
 * Checkout screen for a set of cart items. On start it asks for the default shipping address and,
 * separately, the items named by the ids extra; their responses fill the address labels, the item
 * list and the totals in whatever order they arrive. The user can swap the address through the
 * address screen, whose pick comes back in onActivityResult and goes through updateAddress like
 * the default one. Paying needs a non-empty addressId; it creates an order from the same ids and
 * address and opens the payment screen with the returned order id and the summed price. A
 * countdown started in init is cancelled in onDestroy.
 */
package com.jalletro.ui.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draleria.common.activity.BaseActivity
import com.draleria.common.loader.LatteLoader
import com.draleria.common.util.showToast
import com.telbenex.bean.ShoppingCarList
import com.telbenex.bean.UserAddress
import com.jalletro.R
import com.jalletro.http.ByIdsResponse
import com.jalletro.http.MyUserService
import com.jalletro.http.SchCreateOrderResponse
import com.jalletro.http.ShopService
import com.jalletro.http.UserAddressInfoResponse
import com.jalletro.ui.schedule.SchedulePayActivity
import com.jalletro.ui.user.UserAddressActivity
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.PayCountDownTimerUtils
import com.jalletro.utils.Utils
import com.jalletro.utils.goToLogin

import kotlinx.android.synthetic.main.activity_product_pay_commit.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class CartPayCommitActivity : BaseActivity(), View.OnClickListener {
    /**
     * Items from the byIds response; stays null until it arrives, or if the response carried no
     * list.
     */
    var data: MutableList<ShoppingCarList>? = null
    override fun getViewLayoutId(): Int {
        return R.layout.activity_product_pay_commit
    }

    override fun init() {
        tvTitle.text = "支付"
        ivBack.setOnClickListener(this)
        tvPay.setOnClickListener(this)
        tvEdit.setOnClickListener(this)
        recyclerView1.layoutManager = LinearLayoutManager(this)
        mAdapter =
            ItemCartListAdapter(ArrayList())
        recyclerView1.adapter = mAdapter
        val mDividerItemDecoration =
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        mDividerItemDecoration.setDrawable(
            ContextCompat.getDrawable(
                this,
                R.drawable.drawable_divider_line
            )!!
        )
        recyclerView1.addItemDecoration(mDividerItemDecoration)
        // Both requests below are asynchronous, so the address and the item list may be filled in
        // either order.
        getDefaultAddress()
        // ids must be set before byIds runs, and shoppingcartCreatOrder later sends the same
        // value.
        ids = intent.getStringExtra(IDS)
        byIds()
        // 1000 * 60 * 30 = 1,800,000 with a step of 1000, i.e. thirty minutes ticking once per
        // second when read as milliseconds; the timer writes into tvTime.
        mCountDownTimerUtils = PayCountDownTimerUtils(tvTime, 1000 * 60 * 30, 1000)
        mCountDownTimerUtils.start()
    }

    /**
     * Empty means no address is known yet; onClick refuses to create an order while it stays
     * empty.
     */
    var addressId: String = ""
    fun getDefaultAddress() {
        MyUserService.instance.getDefaultAddress().enqueue(object :
            Callback<UserAddressInfoResponse> {
            override fun onResponse(
                call: Call<UserAddressInfoResponse>,
                response: Response<UserAddressInfoResponse>
            ) {
                val responses = response.body()
                // With no body or no data the labels keep their layout defaults and addressId
                // stays empty; a failed call (below) is ignored the same way.
                if (responses != null && responses.data != null) {
                    val data = responses.data!!
                    updateAddress(data)
                }
            }

            override fun onFailure(call: Call<UserAddressInfoResponse>, t: Throwable) {}
        })
    }

    /**
     * Shared by the default-address response and the address screen's result, so whichever runs
     * last decides the address sent with the order. The parts are joined with no separator.
     */
    fun updateAddress(address: UserAddress) {
        addressId = address.id
        tvName.text = address.receiverName
        tvPhone.text = address.receiverPhone
        tvAddress.text = address.province + address.city + address.area + address.receiverAddress
        tvEdit.text = "修改地址"
    }

    override fun handleTokenExpired() {
        goToLogin()
    }

    override fun onClick(v: View?) {
        if (v == ivBack) {
            finish()
        } else if (v == tvPay) {
            if (addressId.isEmpty()) {
                showToast(this, "收货地址不能为空")
                return
            }
            shoppingcartCreatOrder()
        } else if (v == tvEdit) {
            val intent = Intent(this, UserAddressActivity::class.java)
            // The result is matched in onActivityResult by REQUEST_ADDRESS.
            intent.putExtra("isPayComit", true)
            startActivityForResult(intent, REQUEST_ADDRESS)
        }
    }

    var ids = ""
    fun byIds() {
        ShopService.instance.getByIds(ids).enqueue(object : Callback<ByIdsResponse> {
            override fun onResponse(
                call: Call<ByIdsResponse>,
                response: Response<ByIdsResponse>
            ) {
                LatteLoader.stopLoading()
                // A missing body leaves the list empty and the totals at their layout text.
                val byIdsResponse = response.body() ?: return
                data = byIdsResponse.data
                if (data == null) return
                mAdapter.setNewData(byIdsResponse.data)
                // Adds buyPrice * count per item onto goodPrice without resetting it first; for
                // items at 12.5 x 2 and 3.0 x 1 a fresh load gives 25.0 + 3.0 = 28.0.
                var i = 0
                val size = byIdsResponse.data!!.size
                while (i < size) {
                    goodPrice += byIdsResponse.data!![i].buyPrice * byIdsResponse.data!![i].count

                    i++
                }
                tvTotalPrice.text = Utils.getTwoPrice(goodPrice)
                tvBotPrice.text = Utils.getTwoPrice(goodPrice)
            }

            override fun onFailure(call: Call<ByIdsResponse>, t: Throwable) {
                LatteLoader.stopLoading()
            }
        })
    }

    var orderId = ""
    lateinit var mAdapter: ItemCartListAdapter
    /**
     * Total passed on to the payment screen after the order is created.
     */
    var goodPrice = 0.0
    /**
     * mCountDownTimerUtils is only assigned in init, so this relies on init having run.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCountDownTimerUtils.cancel()
    }

    lateinit var mCountDownTimerUtils: PayCountDownTimerUtils
    fun shoppingcartCreatOrder() {
        // Reuses the ids the items were loaded with and the currently shown addressId.
        ShopService.instance.shoppingcartCreatOrder(ids, 1, addressId)
            .enqueue(object : Callback<SchCreateOrderResponse> {
                override fun onResponse(
                    call: Call<SchCreateOrderResponse>,
                    response: Response<SchCreateOrderResponse>
                ) {
                    LatteLoader.stopLoading()
                    val responses = response.body()
                    if (responses != null) {
                        // errorMsg is shown whether or not the order succeeded.
                        showToast(this@CartPayCommitActivity, responses.errorMsg)
                        if (responses.success) {
                            // A null order id becomes "" and is still passed to the payment
                            // screen.
                            orderId = responses.data ?: ""
                            SchedulePayActivity.show(this@CartPayCommitActivity, orderId, goodPrice, 1)
                        }
                    }
                }

                override fun onFailure(call: Call<SchCreateOrderResponse>, t: Throwable) {
                    LatteLoader.stopLoading()
                    showToast(this@CartPayCommitActivity, "生成订单失败")
                }
            })
    }

    inner class ItemCartListAdapter(list: ArrayList<ShoppingCarList>) :
        BaseQuickAdapter<ShoppingCarList, BaseViewHolder>(R.layout.item_product_commit_inner, list) {
        /**
         * Each row shows the product name, the formatted buyPrice, the quantity as "X" plus count
         * (count 3 shows "X3") and the product picture loaded through Glide.
         */
        override fun convert(helper: BaseViewHolder, item: ShoppingCarList) {
            helper.setText(R.id.tvProTitle, item.productName)
            helper.setText(R.id.tvPrice, Utils.getTwoPrice(item.buyPrice))
            helper.setText(R.id.tvNum, "X${item.count}")
            val image = helper.getView<ImageView>(R.id.ivProImg)
            Glide.with(mContext).load(item.productPicture).apply(
                GLIDE_OPTIONS_DEFAULT
            ).into(image)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result with data, from the address request, is handled; the address screen
        // must put a UserAddress under the "address" key.
        if (resultCode == RESULT_OK) {
            if (data == null) return
            if (requestCode == REQUEST_ADDRESS) {
                val address = data.getSerializableExtra("address") as UserAddress
                if(address!=null){
                    updateAddress(address)
                }
            }
        }
    }

    companion object {
        const val IDS = "ids"
        private const val REQUEST_ADDRESS = 2
        /**
         * Puts ids into the extras under IDS, which init reads back with getStringExtra.
         */
        fun show(context: Context, ids: String) {
            val intent = Intent(context, CartPayCommitActivity::class.java)
            val extras = Bundle()
            extras.putString(IDS, ids)
            intent.putExtras(extras)
            context.startActivity(intent)
        }
    }
}
