/*
 * Shows a category's products in a two-column paged grid, fetched from ShopService and filtered by
 * an optional keyword. The base paging fragment drives the order: getExtraData reads category and
 * keyword from the arguments, setLayoutManagerAndAdapter attaches the grid and requests the first
 * page, and searchForMore requests the next one. Each response sets the page total and passes the
 * records to loadData. The host's search icon replaces the keyword and calls refresh().
 */
package com.jalletro.ui.shop

import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.widget.EditText
import android.widget.ImageView
import com.draleria.common.fragment.RefreshPagingBaseFragment
import com.draleria.common.util.showToast
import com.telbenex.bean.Product
import com.jalletro.R
import com.jalletro.http.ProductListResponse
import com.jalletro.http.ShopService
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

//商品列表
class ShopProductListFragment : RefreshPagingBaseFragment<Product, ShopProductListAdapter>() {
    /**
     * Sent with each request and used to turn the total into a page count.
     */
    val PAGE_SIZE = 20
    var categoryId =""

    override fun initExtraView() {
        initSearch()
    }
    /**
     * getExtraData fills this from the arguments only while it is empty, so a keyword typed into
     * search is not overwritten.
     */
    var keyword =""

    override fun setLayoutManagerAndAdapter() {
        mAdapter = ShopProductListAdapter(mList)
        mRecyclerView1.layoutManager = GridLayoutManager(mContext,2)
        mRecyclerView1.adapter = mAdapter
        getProductList()
    }
    override fun searchForMore() {
        getProductList()
    }
     fun initSearch(){
           // The search views belong to the host activity. Without the icon the search listener is
           // never set; without the field the keyword is empty.
           val eSearch:EditText? = activity?.findViewById(R.id.etSearch)
           val ivSearch:ImageView? = activity?.findViewById(R.id.ivSearch)
          ivSearch?.setOnClickListener {
              (activity as ShopProductListActivity).hideWindow()
              keyword = eSearch?.text?.toString() ?: ""
              refresh()
          }
    }
    fun getProductList(){
        // The page index comes from the shared page controller, so one call serves the first load,
        // refresh and later pages.
        ShopService.instance.getProductList(categoryId,mPageController.currentPage,PAGE_SIZE,keyword).enqueue(object : Callback<ProductListResponse> {
            override fun onResponse(call: Call<ProductListResponse>, response: Response<ProductListResponse>) {
                stopRefreshing()
                // A missing body or data only stops the spinner, leaving the page total and list
                // unchanged.
                var body = response.body()?:return
                var data = body.data?:return
                // Integer division rounded up: a total of 45 gives 3 pages, 40 gives 2.
                mPageController.setTotalPages((data.total+PAGE_SIZE-1)/PAGE_SIZE);
                // With null records the current content is shown without calling loadData.
                if (data.records ==null){
                    displayContent()
                }else{
                    loadData(data.records!!)
                }
            }

            override fun onFailure(call: Call<ProductListResponse>, t: Throwable) {
                stopRefreshing()
                context?.let { showToast(it, "加载失败") }
            }
        })
    }


    override fun getLayoutId(): Int = R.layout.common_fragment_refresh_paging_list

    override fun getExtraData() {
        // Read from the arguments, which survive the fragment's recreation.
        categoryId = arguments?.getString(CATEGORY_ID) ?: ""
        if (keyword.isEmpty()) keyword = arguments?.getString(KEYWORD) ?: ""
    }

    companion object {
        private const val CATEGORY_ID = "categoryId"
        private const val KEYWORD = "keyword"

        /**
         * Leaves KEYWORD unset, so the keyword stays empty unless search sets it.
         */
        fun newInstance(mCategoryId:String): ShopProductListFragment{
            val fragment = ShopProductListFragment()
            fragment.arguments = Bundle().apply { putString(CATEGORY_ID, mCategoryId) }
            return fragment
        }
        fun newInstance(mCategoryId:String,mKeyword:String): ShopProductListFragment{
            val fragment = ShopProductListFragment()
            fragment.arguments = Bundle().apply {
                putString(CATEGORY_ID, mCategoryId)
                putString(KEYWORD, mKeyword)
            }
            return fragment
        }
    }
}
