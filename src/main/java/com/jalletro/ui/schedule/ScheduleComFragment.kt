/*
 * Reuses the shared empty-view layout, replacing its text with a prompt to join an enterprise, and
 * loads no data.
 */
package com.jalletro.ui.schedule

import android.os.Bundle
import android.widget.TextView

import com.draleria.common.fragment.BaseFragment
import com.jalletro.R

class ScheduleComFragment : BaseFragment() {



    override fun getLayoutId(): Int {


        return R.layout.include_empty_view
    }

    override fun initView(savedInstanceState: Bundle?) {
        var tv_empty11=view!!.findViewById<TextView>(R.id.tv_empty11)
        tv_empty11.text="请加入你的企业"
    }

    override fun getDataFromServer() {
    }
}
