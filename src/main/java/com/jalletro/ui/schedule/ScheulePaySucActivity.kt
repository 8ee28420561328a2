/*
 * Sets up a payment screen with a fixed title, a back button that finishes it, and a divided list
 * of course entries. init creates the adapter with an empty list, configures the RecyclerView and
 * then requests the first page of three courses from getCourseListByAPP. On success, the callback
 * replaces the adapter's contents with the returned records.
 */
package com.jalletro.ui.schedule

import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.ImageView
import android.widget.TextView

import com.draleria.common.activity.BaseActivity
import com.draleria.common.util.showToast
import com.jalletro.R
import com.jalletro.http.EduonlineService
import com.jalletro.http.ScheduleListResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScheulePaySucActivity : BaseActivity() {

    override fun getViewLayoutId(): Int {
        return R.layout.activity_schedule_paysuc
    }

    /**
     * Assigned in init before the request is sent, so the callback never reads it uninitialized.
     */
    lateinit var mAdapter: ScheduleListAdapter
    override fun init() {
        findViewById<TextView>(R.id.tvTitle).setText("支付")

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
        mAdapter = ScheduleListAdapter(ArrayList())
        findViewById<RecyclerView>(R.id.recyclerView1).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView1).adapter = mAdapter
        val decor = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        // The `!!` turns a missing divider drawable into an immediate crash during init.
        decor.setDrawable(ContextCompat.getDrawable(this, R.drawable.drawable_divider_line)!!)
        findViewById<RecyclerView>(R.id.recyclerView1).addItemDecoration(decor)

        getCoursePageList()
    }

    fun getCoursePageList() {
        // Requests page 1 with three items, which limits the list to one short block.
        EduonlineService.instance.getCourseListByAPP(1, 3, "")
                .enqueue(object : Callback<ScheduleListResponse> {
                    override fun onFailure(call: Call<ScheduleListResponse>, t: Throwable) {
                        // On failure, a toast is shown and the list stays empty.
                        showToast(this@ScheulePaySucActivity, "加载失败")
                    }

                    override fun onResponse(
                            call: Call<ScheduleListResponse>,
                            response: Response<ScheduleListResponse>
                    ) {
                        val scheduleListResponse = response.body() ?: return
                        // A missing body or data returns silently and leaves the empty list in
                        // place.
                        val scheduleListData = scheduleListResponse.data ?: return
                        if (scheduleListData.records != null) {
                            // setNewData replaces everything, so the result is the records
                            // themselves and not an appended page.
                            mAdapter.setNewData(scheduleListData.records)
                        }
                    }


                })
    }

    /**
     * Left empty, so a token-expiry notice triggers no action on this screen.
     */
    override fun handleTokenExpired() {

    }

}
