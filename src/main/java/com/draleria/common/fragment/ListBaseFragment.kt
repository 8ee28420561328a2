/*
 * Sets up a single list without paging inside BaseFragment's initView. It finds the RecyclerView,
 * turns off any swipe refresh, and then lets the subclass add views and attach its layout manager
 * and adapter, in that order.
 */
package com.draleria.common.fragment

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.RecyclerView
import com.draleria.common.R

/**
 * 单列表 Fragment 基类（无分页）。The layout (getLayoutId) must hold @id/recyclerView1; its
 * @id/swipeRefresh, if any, is disabled because nothing here reloads.
 */
abstract class ListBaseFragment<T> : BaseFragment() {

    val mList = ArrayList<T>()
    lateinit var mRecyclerView1: RecyclerView

    override fun initView(savedInstanceState: Bundle?) {
        mRecyclerView1 = requireView().findViewById(R.id.recyclerView1)
        // The nullable type lets layouts without @id/swipeRefresh skip this step.
        requireView().findViewById<SwipeRefreshLayout?>(R.id.swipeRefresh)?.isEnabled = false
        initExtraView()
        setLayoutManagerAndAdapter()
    }

    fun showDivider(show: Boolean) {
        if (!show) return
        val divider = DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
        // If the drawable cannot be loaded, the default divider stays. Each call adds another
        // decoration.
        ContextCompat.getDrawable(mContext, R.drawable.drawable_divider_line)?.let { divider.setDrawable(it) }
        mRecyclerView1.addItemDecoration(divider)
    }

    abstract fun initExtraView()

    abstract fun setLayoutManagerAndAdapter()
}
