/*
 * Lists collected products in a vertical list with dividers, using the shared refresh-and-paging
 * fragment.
 */
package com.jalletro.ui.user

import android.support.v7.widget.LinearLayoutManager
import com.draleria.common.fragment.RefreshPagingBaseFragment
import com.telbenex.bean.Product
import com.jalletro.R

class ProductCollectFragment: RefreshPagingBaseFragment<Product, ProductCollectListAdapter>(){

    override fun initExtraView() {

    }

    override fun setLayoutManagerAndAdapter() {
        mAdapter = ProductCollectListAdapter(mList)
        mRecyclerView1.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView1.adapter = mAdapter
        showDivider(true)
    }
    /**
     * Refreshing loads four default-constructed Product objects through loadData, since 0..3 is
     * inclusive; no request is made, and searchForMore adds nothing.
     */
    override fun getDataFromServer() {
        addData()
    }
    override fun searchForMore() {

    }
    fun addData(){
        var arrayList = ArrayList<Product>()
        for (i in 0..3){
            arrayList.add(Product())
        }
        loadData(arrayList)
    }

    override fun getLayoutId(): Int = R.layout.common_fragment_refresh_paging_list

    override fun getExtraData() {


    }
}
