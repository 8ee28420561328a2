/*
 * Shows a paged teacher list in a refreshable RecyclerView through TeacherComListAdapter. Setup,
 * refresh and load-more all use getTeacherList, which requests the page held in mPageController.
 * On success the callback sets the total page count before it passes records to loadData.
 */
package com.jalletro.ui.schedule

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.draleria.common.fragment.RefreshPagingBaseFragment
import com.draleria.common.util.showToast
import com.telbenex.bean.TeacherBeanData
import com.jalletro.R
import com.jalletro.http.EduonlineService
import com.jalletro.http.TeacherListResponse1

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class TeacherListFragment : RefreshPagingBaseFragment<TeacherBeanData, TeacherComListAdapter>() {

    /**
     * Page size sent with each request, and the divisor for the total page count.
     */
    val PAGE_SIZE=20

    // Kept in the arguments, so a fragment the system recreates lists the same name.
    val name: String get() = arguments?.getString("name") ?: ""

    override fun initExtraView() {}

    override fun getLayoutId(): Int = R.layout.common_fragment_refresh_paging_list

    override fun setLayoutManagerAndAdapter() {
        mAdapter = TeacherComListAdapter(mList)
        mRecyclerView1.layoutManager = LinearLayoutManager(this.mContext)
        mRecyclerView1.adapter = mAdapter
        showDivider(true)
        // The first fetch comes last, after the adapter and layout manager are attached.
        getTeacherList()
    }

    companion object{
        fun newInstance(name: String): TeacherListFragment {
            val fragment = TeacherListFragment()
            fragment.arguments = Bundle().apply { putString("name", name) }
            return fragment
        }
    }

    override fun searchForMore() {
        getTeacherList()
    }

    override fun getExtraData() {
    }

    override fun getDataFromServer() {
        getTeacherList()
    }


    /**
     * Asynchronously requests page mPageController.currentPage of 20 teachers with an empty third
     * argument; results arrive in the callback below.
     */
    fun getTeacherList( ) = EduonlineService.instance.getTeacherList(mPageController.currentPage,PAGE_SIZE,"").enqueue(object : Callback<TeacherListResponse1> {

        override fun onResponse(call: Call<TeacherListResponse1>, response: Response<TeacherListResponse1>) {
            // Runs before any early return, so a null body or data still ends refreshing but
            // leaves the total page count unchanged.
            stopRefreshing()
            val teacherListResponse = response.body() ?: return
            val teacherList = teacherListResponse.data ?: return
            // Rounded up: a total of 45 gives 3 pages, 40 gives 2.
            mPageController.setTotalPages((teacherList.total + PAGE_SIZE - 1) / PAGE_SIZE)

            // A data object with no records calls displayContent instead of loadData, after the
            // page count has already been set.
            if(teacherList.records == null ){
                displayContent()
                return
            }

            loadData(teacherList.records!!)
        }

        override fun onFailure(call: Call<TeacherListResponse1>, t: Throwable) {
            // A failed call also stops refreshing, then shows a load-failure toast.
            stopRefreshing()
            showToast(mContext, "加载失败")
        }

    })

}
