/*
 * Shows the shared empty-view layout, with no view setup and no data loading.
 */
package com.jalletro.ui.home

import android.os.Bundle

import com.draleria.common.fragment.BaseFragment
import com.jalletro.R

class EmptyFragment : BaseFragment() {
    override fun getLayoutId(): Int {
        return R.layout.include_empty_view
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun getDataFromServer() {

    }
}
