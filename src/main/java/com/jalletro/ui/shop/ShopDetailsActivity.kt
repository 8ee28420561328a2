/*
 * Shows one product for sale and lets the user add it to the cart or buy it. init wires the
 * buttons and asks getDetailForSale for the product. The reply fills the views, sets detail and
 * loads the description into detailContainer. Cart, add and buy go ahead only when
 * OpenHander().openUserLogined returns true, and add and buy also need detail to be set. A
 * token-expired broadcast calls goToLogin.
 */
package com.jalletro.ui.shop

import android.content.Intent

import com.bumptech.glide.Glide
import com.draleria.common.activity.BaseActivity
import com.draleria.common.util.showToast
import com.telbenex.bean.Product
import com.telbenex.bean.ShopDetailsList
import com.jalletro.R
import com.jalletro.http.BaseResponse
import com.jalletro.http.ShopDetailResponse
import com.jalletro.http.ShopService
import com.jalletro.ui.OpenHander
import com.jalletro.ui.bean.AddCarRefreshEvent
import com.jalletro.utils.EventBusUtil
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.Utils
import com.jalletro.utils.findFirstPicture
import com.jalletro.utils.goToLogin

import kotlinx.android.synthetic.main.activity_shop_details.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 商品详情. Started with the product id under "shopId" (HomeListAdapter, ShopProductListAdapter).
 */
class ShopDetailsActivity : BaseActivity() {

    companion object {
        const val SHOPID = "shopId"
    }

    var shopId: String = ""
    /**
     * Null until the detail arrives; the buttons do nothing before that.
     */
    var detail: ShopDetailsList? = null

    override fun getViewLayoutId(): Int {
        return R.layout.activity_shop_details
    }

    override fun init() {
        tvTitle.text = "商品详情"
        ivBack.setOnClickListener { finish() }
        // A missing extra gives an empty shopId rather than null.
        shopId = intent.getStringExtra(SHOPID) ?: ""

        tvCar.setOnClickListener {
            if (OpenHander().openUserLogined(this)) {
                startActivity(Intent(this, ShopCarActivity::class.java))
            }
        }
        tvAddCar.setOnClickListener {
            if (detail != null && OpenHander().openUserLogined(this)) {
                addCart()
            }
        }
        tvBuy.setOnClickListener {
            // The local copy lets toProduct take a non-null detail even though the property is a
            // var.
            val detail = detail ?: return@setOnClickListener
            if (OpenHander().openUserLogined(this)) {
                ProductPayCommitActivity.show(this, toProduct(detail))
            }
        }

        getDetailForSale()
    }

    override fun handleTokenExpired() {
        goToLogin()
    }

    fun getDetailForSale() {
        ShopService.instance.getDetailForSale(shopId).enqueue(object : Callback<ShopDetailResponse> {
            override fun onResponse(call: Call<ShopDetailResponse>, response: Response<ShopDetailResponse>) {
                // A reply with no body, such as an HTTP error, ends here without a message.
                val body = response.body() ?: return
                if (!body.success) {
                    showToast(this@ShopDetailsActivity, body.errorMsg)
                    return
                }
                // With no product in data, detail stays null and the buttons stay inactive.
                val product = body.data?.product ?: return
                detail = product
                tvProName.text = product.name
                tvProPrice.text = Utils.getTwoPrice(product.price)
                Glide.with(this@ShopDetailsActivity)
                        .load((product.pictures ?: "").findFirstPicture())
                        .apply(GLIDE_OPTIONS_DEFAULT)
                        .into(ivProImg)
                // commitAllowingStateLoss lets the fragment be placed even if the reply arrives
                // after the state was saved, where commit() would throw.
                supportFragmentManager.beginTransaction()
                        .replace(R.id.detailContainer, ProducDetailInfoFragment.newInstance(product.description ?: ""))
                        .commitAllowingStateLoss()
            }

            override fun onFailure(call: Call<ShopDetailResponse>, t: Throwable) {
            }
        })
    }

    /**
     * Adds one piece, paid in RMB (payType 2), then lets an open cart reload.
     */
    fun addCart() {
        // shopId is the product id here, the same value the detail was fetched with.
        ShopService.instance.getAddCart(shopId, "1", 2).enqueue(object : Callback<BaseResponse> {
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                val body = response.body() ?: return
                // The server's message is shown whether or not the add succeeded; only success
                // posts the refresh event.
                showToast(this@ShopDetailsActivity, body.errorMsg)
                if (body.success) {
                    EventBusUtil.postEvent(AddCarRefreshEvent())
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
            }
        })
    }

    /**
     * ProductPayCommitActivity orders product.id, lists product.list and charges product.price, so
     * the product carries itself as its single row.
     */
    fun toProduct(detail: ShopDetailsList): Product {
        // A missing id, name or pictures becomes an empty string, and pictures passes through
        // findFirstPicture as it does for the main image.
        val item = Product().apply {
            id = detail.id ?: ""
            name = detail.name ?: ""
            pictures = (detail.pictures ?: "").findFirstPicture()
            price = detail.price
        }
        return Product().apply {
            id = item.id
            name = item.name
            pictures = item.pictures
            price = item.price
            list = arrayListOf(item)
        }
    }
}
