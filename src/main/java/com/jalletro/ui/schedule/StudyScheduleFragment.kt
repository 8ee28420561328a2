/*
 * Fills a refreshable list with two empty ScheduleBean objects built locally instead of fetched.
 * getDataFromServer routes to addData, which passes them to loadData. searchForMore is empty, so
 * no further pages are ever loaded.
 */
package com.jalletro.ui.schedule

import android.support.v7.widget.LinearLayoutManager

import com.draleria.common.fragment.RefreshPagingBaseFragment
import com.telbenex.bean.ScheduleBean
import com.jalletro.R

class StudyScheduleFragment : RefreshPagingBaseFragment<ScheduleBean, StudyScheduleListAdapter>() {
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_refresh_paging_list
    }

    override fun initExtraView() {
    }

    override fun getExtraData() {
    }

    override fun setLayoutManagerAndAdapter() {
        mAdapter = StudyScheduleListAdapter(mList)
        mRecyclerView1.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView1.adapter = mAdapter
        // No divider is drawn between rows in this list.
        showDivider(false)
    }

    override fun getDataFromServer() {
        addData()
    }

    fun addData() {
        val list = ArrayList<ScheduleBean>()
        // The range 0..1 is inclusive, so exactly two items are added.
        for (i in 0..1) {
            list.add(ScheduleBean())
        }
        loadData(list)
    }

    override fun searchForMore() {
    }

}
