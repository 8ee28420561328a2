/*
 * Pages through the student's class list on top of RefreshPagingBaseActivity, which holds the
 * list, adapter field, recycler view and page controller used here. searchForMore fetches the
 * controller's current page, PAGE_SIZE records at a time. The response sets the total page count
 * and passes the records to loadData, and both callbacks end the refresh indicator first.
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
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserClassActivity : RefreshPagingBaseActivity<ScheduleBean, MyClassListAdapter>(){

    /**
     * Used both as the request size and as the divisor for the page count, so the two always
     * agree.
     */
    val PAGE_SIZE = 20
    var type = ""

    override fun initExtraView() {
    }

    override fun init() {
    }

    override fun initData() {
        findViewById<TextView>(R.id.tvTitle).text = "我的班级"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    fun getClassListByStudentId(){
        EduonlineService.instance
                .getClassListByStudentId(mPageController.currentPage,PAGE_SIZE)
                .enqueue(object : Callback<ScheduleListResponse> {

                    override fun onFailure(call: Call<ScheduleListResponse>, t: Throwable) {
                        // The refresh indicator is stopped before the failure toast, so a failed
                        // request does not leave it spinning.
                        stopRefreshing()
                        showToast(this@UserClassActivity, "加载失败")
                    }

                    override fun onResponse(call: Call<ScheduleListResponse>, response: Response<ScheduleListResponse>) {
                        stopRefreshing()
                        // A missing body or data field returns before totalPages is set and before
                        // loadData runs.
                        val body = response.body() ?: return
                        val pageData = body.data ?: return
                        // Rounded up: total 45 gives 3 pages, total 40 gives 2, and total 0
                        // gives 0.
                        mPageController.totalPages = (pageData.total + PAGE_SIZE - 1) / PAGE_SIZE
                        // A page without a records list calls displayContent instead of loadData.
                        if (pageData.records == null) {
                            displayContent()
                            return
                        }
                        loadData(pageData.records!!)

                    }

                })
    }



    override fun setLayoutManagerAndAdapter() {
        // The adapter wraps mList from the base class rather than a new list.
        mAdapter = MyClassListAdapter(mList)
        mRecyclerView1.layoutManager = LinearLayoutManager(this)
        mRecyclerView1.adapter = mAdapter

        showDivider(true)
    }

    /**
     * The base class's load hook maps straight to one request for the current page.
     */
    override fun searchForMore() {
        getClassListByStudentId()
    }

    /**
     * Both layout getters return the same schedule-list layout.
     */
    private val mLayoutResId = R.layout.activity_schedule_list

    override fun getMLayoutResId(): Int {
        return mLayoutResId
    }

    override fun getViewLayoutId(): Int {
        return R.layout.activity_schedule_list
    }

    override fun handleTokenExpired() {

    }

}
