/*
 * Shows a two-column grid of credentials with a button that opens the apply screen. init wires the
 * back and apply buttons, attaches an adapter that starts with an empty list, then fills it with
 * four default Credentials objects through setNewData.
 */
package com.jalletro.ui.user

import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.View

import com.draleria.common.activity.BaseActivity
import com.telbenex.bean.Credentials
import com.jalletro.R
import kotlinx.android.synthetic.main.activity_user_credentials.*

/**
 * BaseActivity + RecyclerView
 */
class UserCredentialsActivity : BaseActivity() {
    lateinit var mAdapter: UserCredentialsListAdapter

    override fun getViewLayoutId(): Int = R.layout.activity_user_credentials

    override fun init() {
        tvTitle.text = "我的证书"
        ivBack.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        tvApply.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Opens the apply screen on top of this one, so going back returns here.
                startActivity(Intent(this@UserCredentialsActivity, UserApplyCredentialsActivity::class.java))
            }
        })
        //recyclerview
        mAdapter = UserCredentialsListAdapter(arrayListOf())
        recyclerView1.layoutManager = GridLayoutManager(this, 2)
        recyclerView1.adapter = mAdapter
        val list = arrayListOf<Credentials>()
        // 0..3 is inclusive, which gives four items, or two rows in the two-column grid.
        for (i in 0..3) {
            list.add(Credentials())
        }
        mAdapter.setNewData(list)
    }

    override fun handleTokenExpired() {
    }
}
