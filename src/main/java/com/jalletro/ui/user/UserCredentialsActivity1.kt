/*
 * Builds the same credentials grid on RefreshPagingBaseActivity, which supplies mList, mAdapter
 * and mRecyclerView1. setLayoutManagerAndAdapter binds the adapter to mList. searchForMore appends
 * four default items and passes the whole list to loadData.
 */
package com.jalletro.ui.user

import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.draleria.common.activity.RefreshPagingBaseActivity
import com.telbenex.bean.Credentials
import com.jalletro.R
import kotlinx.android.synthetic.main.activity_user_credentials.*

/**
 * RefreshPagingBaseActivity
 */
class UserCredentialsActivity1 : RefreshPagingBaseActivity<Credentials, UserCredentialsListAdapter>() {
    override fun searchForMore() {
        // Each call appends four more items to whatever mList already holds.
        for (i in 0..3) {
            mList.add(Credentials())
        }
        loadData(mList)
    }

    override fun initData() {
    }

    override fun initExtraView() {

    }

    override fun setLayoutManagerAndAdapter() {
        // The adapter is given mList itself as its data list.
        mAdapter = UserCredentialsListAdapter(mList)
        mRecyclerView1.layoutManager = GridLayoutManager(this, 2)
        mRecyclerView1.adapter = mAdapter
    }

    override fun getMLayoutResId(): Int = R.layout.activity_user_credentials

    override fun getViewLayoutId(): Int = R.layout.activity_user_credentials

    override fun init() {
        tvTitle.text = "我的证书"
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun handleTokenExpired() {
    }
}
