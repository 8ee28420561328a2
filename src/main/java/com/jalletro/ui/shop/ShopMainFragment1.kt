/*
 * Builds the shop home tab. Two buttons open the category screen and, for a logged-in user, the
 * cart, and a two-column grid shows one page of products. getDataFromServer and a swipe both call
 * getProductList, whose reply replaces the grid's rows and stops the refresh spinner.
 */
package com.jalletro.ui.shop

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager

import com.draleria.common.fragment.BaseFragment
import com.jalletro.R
import com.jalletro.http.ProductListResponse
import com.jalletro.http.ShopService
import com.jalletro.ui.OpenHander

import kotlinx.android.synthetic.main.fragment_shop_main.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 商城: the way into the categories and the cart, and a grid of products.
 */
class ShopMainFragment1 : BaseFragment() {
    /**
     * Only this many products are fetched; the grid has no load-more, so later pages are never
     * requested.
     */
    val PAGE_SIZE = 20

    /**
     * Set in initView, which BaseFragment runs before getDataFromServer, so replies find it set.
     */
    lateinit var mAdapter: ShopProductListAdapter

    override fun getLayoutId(): Int = R.layout.fragment_shop_main

    override fun initView(savedInstanceState: Bundle?) {
        tvShopCate.setOnClickListener {
            ShopProductCateActivity.show(mContext)
        }
        tvShopCar.setOnClickListener {
            // The cart needs a logged-in user.
            if (OpenHander().openUserLogined(mContext)) {
                startActivity(Intent(mContext, ShopCarActivity::class.java))
            }
        }

        // Two columns, like the product list screen. Each row opens ShopDetailsActivity.
        mAdapter = ShopProductListAdapter(ArrayList())
        recyclerView1.layoutManager = GridLayoutManager(mContext, 2)
        recyclerView1.adapter = mAdapter

        swipeRefresh.setOnRefreshListener {
            getProductList()
        }
    }

    override fun getDataFromServer() {
        getProductList()
    }

    /**
     * First page of all products ("" = every category, no keyword).
     */
    fun getProductList() {
        ShopService.instance.getProductList("", 1, PAGE_SIZE, "")
                .enqueue(object : Callback<ProductListResponse> {
                    override fun onResponse(call: Call<ProductListResponse>, response: Response<ProductListResponse>) {
                        // The synthetic swipeRefresh is null once the fragment's view is gone, so
                        // the safe call skips it for late replies; the spinner stops on success
                        // and failure alike.
                        swipeRefresh?.isRefreshing = false
                        val body = response.body() ?: return
                        val data = body.data ?: return
                        // The new rows replace the old ones rather than being added, so a refresh
                        // does not duplicate products.
                        mAdapter.setNewData(data.records)
                    }

                    override fun onFailure(call: Call<ProductListResponse>, t: Throwable) {
                        swipeRefresh?.isRefreshing = false
                    }
                })
    }
}
