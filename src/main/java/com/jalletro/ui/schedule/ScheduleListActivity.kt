/*
 * Shows a paged list of courses filtered by a type that the launch intent carries under TYPE. show
 * starts the activity, and initExtraView reads the type. setLayoutManagerAndAdapter wires
 * ScheduleListAdapter to mList in mRecyclerView1. getCoursePageList fetches the page that
 * mPageController holds, sets the total page count and hands the records to loadData. Every
 * request reads type, which is set from the launch intent and replaced by onNewIntent.
 */
package com.jalletro.ui.schedule

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.draleria.common.activity.RefreshPagingBaseActivity
import com.draleria.common.util.showToast
import com.telbenex.bean.ScheduleBean
import com.jalletro.R
import com.jalletro.http.EduonlineService
import com.jalletro.http.ScheduleListResponse

import kotlinx.android.synthetic.main.activity_schedule_list.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScheduleListActivity : RefreshPagingBaseActivity<ScheduleBean, ScheduleListAdapter>() {
    /**
     * Records requested per page, and also the divisor for the page count in onResponse, so one
     * value serves both.
     */
    val PAGE_SIZE = 20
    // 课程类型
    var type : String = ""
    private val mLayoutResId = R.layout.activity_schedule_list

    override fun getMLayoutResId(): Int {
        return mLayoutResId
    }

    override fun initExtraView() {
        type = intent.getStringExtra(TYPE)
    }

    override fun setLayoutManagerAndAdapter() {
        mAdapter = ScheduleListAdapter(mList)
        mRecyclerView1.layoutManager = LinearLayoutManager(this)
        mRecyclerView1.adapter = mAdapter
        showDivider(true)
    }

    override fun searchForMore() {
        getCoursePageList()
    }

    /**
     * Replaces only the type used by the next getCoursePageList call.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        type = intent.getStringExtra(TYPE)
    }

    override fun initData() {
        tvTitle.text = "课程列表页"
        etSearch.visibility = View.GONE
        ivRightMenu.visibility = View.VISIBLE
        ivBack.setOnClickListener {finish()}
        ivRightMenu.setOnClickListener { ScheduleCateComActivity.show(this)}
    }

    fun getCoursePageList() {
        // Requests the page that mPageController currently holds, filtered by the current type.
        EduonlineService.instance.getCourseListByAPP(mPageController.getCurrentPage(), PAGE_SIZE, type)
                .enqueue(object : Callback<ScheduleListResponse> {
                    override fun onResponse(call: Call<ScheduleListResponse>, response: Response<ScheduleListResponse>) {
                        // Runs before the null checks, so the refresh indicator stops even when
                        // the body or its data is missing; in that case nothing is loaded and no
                        // toast appears.
                        stopRefreshing()
                        var data = response.body() ?: return
                        var list = data.data ?: return
                        // Rounded up: 45 records at 20 per page give 3 pages, 40 give 2.
                        mPageController.setTotalPages((list.total + PAGE_SIZE - 1) / PAGE_SIZE)
                        // A response without records still sets the page count, then calls
                        // displayContent instead of adding rows.
                        if (list.records == null) {
                            displayContent()
                        } else {
                            loadData(list.records!!)
                        }
                    }

                    override fun onFailure(call: Call<ScheduleListResponse>, t: Throwable) {
                        stopRefreshing()
                        showToast(this@ScheduleListActivity, "加载失败")
                    }
                })
    }

    override fun handleTokenExpired() {

    }

    override fun init() {

    }

    override fun getViewLayoutId(): Int = R.layout.activity_schedule_list

    companion object {
        const val TYPE = "type"
        fun show(context: Context,type : String) {
            val intent = Intent(context, ScheduleListActivity::class.java)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)
        }
    }
}
