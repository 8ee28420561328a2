/*
 * Shows a paged schedule list in a refreshable RecyclerView through StudyScheduleListAdapter,
 * filtered by the name kept in the fragment's arguments. Setup, refresh and load-more all go
 * through getListByTeacherId, which requests the page held in mPageController. On success the
 * callback sets the total page count before it hands records to loadData.
 */
package com.jalletro.ui.schedule

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.draleria.common.fragment.RefreshPagingBaseFragment
import com.draleria.common.util.showToast
import com.telbenex.bean.ScheduleBean
import com.jalletro.R
import com.jalletro.http.EduonlineService
import com.jalletro.http.ScheduleListResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TeacherScheduleListFragment : RefreshPagingBaseFragment<ScheduleBean, StudyScheduleListAdapter>() {

    /**
     * Page size sent with each request, and the divisor for the total page count.
     */
    val PAGE_SIZE=20

    // Kept in the arguments, so a fragment the system recreates lists the same name.
    val name: String get() = arguments?.getString("name") ?: ""

    override fun initExtraView() {}

    override fun getLayoutId(): Int = R.layout.common_fragment_refresh_paging_list

    override fun setLayoutManagerAndAdapter() {
        mAdapter = StudyScheduleListAdapter(mList)
        mRecyclerView1.layoutManager = LinearLayoutManager(this.mContext)
        mRecyclerView1.adapter = mAdapter
        showDivider(true)
        // The first request is sent at the end of setup, after the adapter and layout manager are
        // attached.
        getListByTeacherId()
    }

    companion object{
        /**
         * Stores name in the arguments Bundle, and the name getter reads it back for each request.
         */
        fun newInstance(name: String): TeacherScheduleListFragment {
            val fragment = TeacherScheduleListFragment()
            fragment.arguments = Bundle().apply { putString("name", name) }
            return fragment
        }
    }

    override fun searchForMore() {
        getListByTeacherId()
    }

    override fun getExtraData() {
    }

    override fun getDataFromServer() {
        getListByTeacherId()
    }

    /**
     * Sends the current page, the page size of 20 and name; when there is no name argument, an
     * empty string is sent.
     */
    fun getListByTeacherId()=EduonlineService.instance.getListByTeacherId(mPageController.currentPage,PAGE_SIZE,name).enqueue(object: Callback<ScheduleListResponse> {
        override fun onResponse(call: Call<ScheduleListResponse>, response: Response<ScheduleListResponse>) {
            stopRefreshing()
            // A null body or data skips paging and loading; only stopRefreshing runs. Total pages
            // are total / 20 rounded up, so 45 gives 3 and 40 gives 2.
            response.body()?.data?.let { scheduleListModel->
                mPageController.setTotalPages((scheduleListModel.total + PAGE_SIZE - 1) / PAGE_SIZE)
                // A data object with no records calls displayContent instead of loadData, but the
                // page count above has already been set.
                if(scheduleListModel.records == null ){
                    displayContent()
                }else {
                    loadData(scheduleListModel.records!!)
                }
            }
        }

        override fun onFailure(call: Call<ScheduleListResponse>, t: Throwable) {
            // A failed call stops refreshing and shows a load-failure toast, leaving paging state
            // untouched.
            stopRefreshing()
            showToast(mContext, "加载失败")
        }
    })

}
