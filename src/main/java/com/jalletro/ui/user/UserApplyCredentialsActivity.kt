/*
 * Lists credentials to apply for and moves on to ApplyCredentialInfoActivity from the "next"
 * button. init() sets the RecyclerView up with a vertical linear layout and a drawable divider,
 * then gives the adapter four default-built Credentials objects. Nothing is fetched, so the list
 * always shows those four rows.
 */
package com.jalletro.ui.user

import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView
import com.draleria.common.activity.BaseActivity
import com.telbenex.bean.Credentials
import com.jalletro.R

class UserApplyCredentialsActivity : BaseActivity() {


    /**
     * Assigned in init before anything else in this class uses it.
     */
    lateinit var mAdapter : ApplyCredentialsListAdapter

    override fun init() {
        findViewById<TextView>(R.id.tvTitle).text = "申请证书"
        findViewById<TextView>(R.id.tvApply).text = "下一步"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvApply).setOnClickListener {
            startActivity(Intent(this, ApplyCredentialInfoActivity::class.java))
        }

        mAdapter = ApplyCredentialsListAdapter(arrayListOf())
        findViewById<RecyclerView>(R.id.recyclerView1).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView1).adapter = mAdapter
        val dividerItemDecoration = DividerItemDecoration(this@UserApplyCredentialsActivity, DividerItemDecoration.VERTICAL)
        val myDrawable = ContextCompat.getDrawable(this@UserApplyCredentialsActivity, R.drawable.drawable_divider_line)
        // The !! throws if the divider drawable cannot be loaded.
        dividerItemDecoration.setDrawable(myDrawable!!)
        findViewById<RecyclerView>(R.id.recyclerView1).addItemDecoration(dividerItemDecoration)

        // Four default-constructed items are the whole list; no request fills it.
        val mList = mutableListOf<Credentials>()
        mList.add(Credentials())
        mList.add(Credentials())
        mList.add(Credentials())
        mList.add(Credentials())
        mAdapter.setNewData(mList)
    }

    override fun getViewLayoutId(): Int {
        return R.layout.activity_user_credentials
    }

    override fun handleTokenExpired() {

    }

}
