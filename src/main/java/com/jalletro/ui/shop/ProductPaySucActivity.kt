/*
 * Shows a payment-complete screen that lets the user go back, continue, or open the order list,
 * plus a two-column grid of products fetched from ShopService. init wires the buttons and creates
 * the adapter, then calls getProductList. When the response carries records, they replace the
 * adapter's data. Any failed or empty response leaves the grid empty.
 */
package com.jalletro.ui.shop

import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.draleria.common.activity.BaseActivity
import com.jalletro.R
import com.jalletro.http.ProductListResponse
import com.jalletro.http.ShopService
import com.jalletro.ui.user.UserOrderMainActivity

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ProductPaySucActivity : BaseActivity() {

    override fun getViewLayoutId(): Int {
        return R.layout.activity_product_paysuc
    }

    override fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "支付完成"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvContinue).setOnClickListener { finish() }
        findViewById<TextView>(R.id.tvLookOrder).setOnClickListener {
            // Opens the order list with argument 0, then closes this screen so that Back does not
            // return to it.
            UserOrderMainActivity.show(this, 0)
            finish()
        }
        mAdapter = ShopProductListAdapter(ArrayList())
        // Two columns, so for example four records lay out as two rows.
        findViewById<RecyclerView>(R.id.recyclerView1).layoutManager = GridLayoutManager(this, 2)
        findViewById<RecyclerView>(R.id.recyclerView1).adapter = mAdapter
        var divider = DividerItemDecoration(
            this,
            DividerItemDecoration.VERTICAL
        )
        divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_divider_line)!!)
        findViewById<RecyclerView>(R.id.recyclerView1).addItemDecoration(divider)
        getProductList()
    }

    /**
     * Assigned in init before getProductList runs; the response callback writes into it.
     */
    lateinit var mAdapter: ShopProductListAdapter
    fun getProductList() {
        // Calls the service with the fixed arguments shown, and always loads the same request.
        ShopService.instance.getProductList("", 1, 4, "")
            .enqueue(object : Callback<ProductListResponse> {

                override fun onResponse(
                    call: Call<ProductListResponse>,
                    response: Response<ProductListResponse>
                ) {
                    // A missing body or data field ends the callback silently.
                    val productListResponse = response.body() ?: return
                    val data = productListResponse.data ?: return
                    // Null records leave the current, initially empty, list in place.
                    data.records?.let {
                        mAdapter.setNewData(data.records)
                    }
                }

                // Network failures are ignored, so the grid simply stays empty.
                override fun onFailure(call: Call<ProductListResponse>, t: Throwable) {

                }

            })
    }

    /**
     * An expired token has no effect on this screen.
     */
    override fun handleTokenExpired() {
    }

}
