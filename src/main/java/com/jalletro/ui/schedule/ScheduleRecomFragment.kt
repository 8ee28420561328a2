/*
 * Shows recommended schedules as a paged pull-to-refresh list. The base fragment owns the list,
 * adapter, recycler view and page controller. This class wires the first fill, refresh and
 * next-page requests to one server call for the controller's current page. Each reply sets the
 * total page count and passes the records on.
 */
package com.jalletro.ui.schedule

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

class ScheduleRecomFragment : RefreshPagingBaseFragment<ScheduleBean, StudyScheduleListAdapter>() {
    /**
     * Sent with each request and used to turn the server's total into a page count.
     */
    val PAGE_SIZE = 20

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_refresh_paging_list
    }

    override fun initExtraView() {

    }

    override fun setLayoutManagerAndAdapter() {
        mAdapter = StudyScheduleListAdapter(mList)
        mRecyclerView1.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView1.adapter = mAdapter
        showDivider(true)
        // Starts the first load as soon as the adapter is attached.
        getListByIsRecommend()
    }

    override fun getDataFromServer() {
        getListByIsRecommend()
    }

    override fun getExtraData() {

    }

    override fun searchForMore() {
        getListByIsRecommend()
    }




    fun getListByIsRecommend() {
        EduonlineService.instance.getListByIsRecommend(mPageController.getCurrentPage(),PAGE_SIZE)
                .enqueue(object : Callback<ScheduleListResponse> {
                    override fun onResponse(call: Call<ScheduleListResponse>, response: Response<ScheduleListResponse>) {
                        stopRefreshing()
                        // A missing body or data leaves the list unchanged; refreshing has already
                        // stopped above.
                        var body = response.body() ?: return
                        var data = body.data ?: return
                        // Rounded up: total 45 gives 3 pages, 40 gives 2.
                        mPageController.setTotalPages((data.total + PAGE_SIZE - 1) / PAGE_SIZE)

                        // With no records the view is still switched to content, but no items are
                        // added.
                        if(data.records==null){
                            displayContent()
                            return
                        }

                        loadData(data.records!!)
                    }

                    override fun onFailure(call: Call<ScheduleListResponse>, t: Throwable) {
                        stopRefreshing()
                        // A failure only stops the refresh and shows a toast; the page controller
                        // and list stay as they were.
                        showToast(mContext, "加载失败")
                    }
                })
    }

}
