/*
 * Shows the user's course list as a refreshable, paged RecyclerView built on
 * RefreshPagingBaseActivity. The base class calls searchForMore to load a page. That request asks
 * EduonlineService for mPageController.currentPage in pages of PAGE_SIZE items, sets totalPages
 * from the reported total and hands the records to loadData. Every callback path stops the refresh
 * indicator first.
 */
package com.jalletro.ui.user

import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.TextView
import com.draleria.common.activity.RefreshPagingBaseActivity
import com.draleria.common.util.showToast
import com.telbenex.bean.ScheduleBean
import com.jalletro.R
import com.jalletro.http.EduonlineService
import com.jalletro.http.ScheduleListResponse
import com.jalletro.ui.schedule.ScheduleListAdapter
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserScheduleActivity : RefreshPagingBaseActivity<ScheduleBean, ScheduleListAdapter>() {
    var type:String=""
    override fun setLayoutManagerAndAdapter() {
        // The adapter is built on mList, the list the base class also holds, so both work on the
        // same items.
        mAdapter = ScheduleListAdapter(mList)
        mRecyclerView1.layoutManager = LinearLayoutManager(this)
        mRecyclerView1.adapter = mAdapter
        showDivider(true)
    }

    val PAGE_SIZE=20

    override fun searchForMore() {
        getCoursePageList()
    }

    override fun getMLayoutResId(): Int = R.layout.activity_schedule_list


    fun getCoursePageList(){
            // The page number comes from the base class's page controller, and the third argument
            // is passed as an empty string.
            EduonlineService.instance
                    .getCourseListByAPP(mPageController.currentPage, PAGE_SIZE,"")
                    .enqueue(object :Callback<ScheduleListResponse>{
                        override fun onFailure(call: Call<ScheduleListResponse>, t: Throwable) {
                            stopRefreshing()
                            showToast(this@UserScheduleActivity, "加载失败")
                        }

                        override fun onResponse(call: Call<ScheduleListResponse>, response: Response<ScheduleListResponse>) {
                            stopRefreshing()
                            // stopRefreshing has already run before these early returns, so a
                            // missing body or missing data still ends the refresh but leaves the
                            // list and page count unchanged.
                            val body = response.body()?:return

                            val pagingData = body.data?: return
                            // Rounded up: total 45 gives 3 pages, total 40 gives 2, total 0
                            // gives 0.
                            mPageController.totalPages=(pagingData.total+PAGE_SIZE-1)/PAGE_SIZE
                            // Null records skip loadData and only call displayContent, so no items
                            // are added for this page.
                            if (pagingData.records == null) {
                                displayContent()
                            } else {
                                loadData(pagingData.records!!)
                            }
                        }
                    })

    }

    override fun init() {

    }

    /**
     * Returns the same layout as getMLayoutResId.
     */
    override fun getViewLayoutId(): Int {
        return R.layout.activity_schedule_list
    }

    override fun initExtraView() {

    }

    override fun initData() {
        findViewById<TextView>(R.id.tvTitle).text = "我的课程"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    override fun handleTokenExpired() {

    }
}
