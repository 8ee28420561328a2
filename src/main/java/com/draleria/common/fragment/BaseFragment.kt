/*
 * Gives each fragment a fixed start-up order: onAttach stores the context, onCreateView inflates
 * and keeps the root, and onViewCreated calls initView before getDataFromServer, so requests start
 * only after views are found.
 */
package com.draleria.common.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

/**
 * Fragment 基类：onCreateView 加载 getLayoutId()，onViewCreated 中先 initView() 再 getDataFromServer()。
 * mContext is set in onAttach, mView is the inflated root.
 */
abstract class BaseFragment : Fragment() {

    /**
     * Both are lateinit, so reading mContext before onAttach, or mView before onCreateView,
     * throws.
     */
    lateinit var mContext: Context
    lateinit var mView: View

    override fun onAttach(context: Context) {
        super.onAttach(context)
        mContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(getLayoutId(), container, false)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView(savedInstanceState)
        getDataFromServer()
    }

    /**
     * The fragment's view; support-fragment 28 has no requireView().
     */
    fun requireView(): View {
        // view is null before onCreateView returns and after the view is destroyed; this throws in
        // those cases instead of returning null.
        return view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")
    }

    abstract fun getLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun getDataFromServer()
}
