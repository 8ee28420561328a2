/*
 * Shows a paged, refreshable list of live sessions on top of RefreshPagingBaseActivity.
 * setLayoutManagerAndAdapter fills the base class's mAdapter and mRecyclerView1, and searchForMore
 * requests the page held in mPageController.currentPage, PAGE_SIZE items at a time. The response
 * callback stops the refresh indicator, sets totalPages from the server's total and hands the
 * records to loadData, or calls displayContent when there are none. Each row shows the course,
 * teacher, start time, status badges chosen by the status code and a cover image; a tap opens a
 * web page.
 */
package com.jalletro.ui.home

import android.content.Context
import android.content.Intent
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draleria.common.activity.RefreshPagingBaseActivity
import com.draleria.common.util.showToast
import com.draleria.common.view.ScaleRoundedImageView
import com.telbenex.bean.ScheduleBean
import com.jalletro.R
import com.jalletro.http.EduonlineService
import com.jalletro.http.ScheduleListResponse
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The type arguments tie the base class's mList items to ScheduleBean and its mAdapter to
 * LiveListAdapter.
 */
class LiveListActivity: RefreshPagingBaseActivity<ScheduleBean, LiveListActivity.LiveListAdapter>() {

    companion object {
        fun show(context: Context) {
            val intent = Intent(context, LiveListActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun getMLayoutResId(): Int = R.layout.activity_base_list

    override fun getViewLayoutId(): Int {
        return R.layout.activity_base_list
    }

    override fun handleTokenExpired() {
    }

    override fun init() {

    }

    override fun initExtraView() {
    }

    override fun setLayoutManagerAndAdapter() {
        // Builds the adapter over the base class's mList and shows dividers between rows.
        mAdapter = LiveListAdapter(mList)
        mRecyclerView1.layoutManager = LinearLayoutManager(this)
        mRecyclerView1.adapter = mAdapter
        showDivider(true)
    }

    override fun searchForMore() {
        // Loads whatever page mPageController currently points at; this class never changes the
        // page number itself.
        getLivePageList()
    }

    override fun initData() {
        findViewById<TextView>(R.id.tvTitle).text = "直播列表"
        findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    /**
     * Used both as the request's page size and as the divisor for totalPages, which keeps the two
     * in step.
     */
    val PAGE_SIZE = 20
    fun getLivePageList() {
        val call = EduonlineService.instance.getLivePageList(mPageController.currentPage, PAGE_SIZE, "")
        call.enqueue(object : Callback<ScheduleListResponse> {
            override fun onResponse(
                call: Call<ScheduleListResponse>,
                response: Response<ScheduleListResponse>
            ) {
                // Called before any early return, so the refresh indicator stops even when the
                // body or its data is missing.
                stopRefreshing()
                val scheduleListResponse = response.body()
                if (scheduleListResponse == null) {
                    return
                }
                // A null data field returns before totalPages is touched, so the previous page
                // count stays in effect.
                val list = scheduleListResponse.data?: return
                // Rounded-up division. A total of 45 gives (45 + 19) / 20 = 3 pages, 40 gives 2,
                // and 0 gives 0.
                mPageController.totalPages = (list.total + PAGE_SIZE - 1) / PAGE_SIZE
                // With no records, displayContent is called instead of loadData, so no items are
                // added for this page.
                if (list.records == null) {
                    displayContent()
                } else {
                    loadData(list.records!!)
                }
            }

            override fun onFailure(
                call: Call<ScheduleListResponse>,
                t: Throwable
            ) {
                // On failure the list keeps its current items, and only a toast reports the error.
                stopRefreshing()
                showToast(this@LiveListActivity, "加载失败")
            }

        })
    }

    inner class LiveListAdapter(list: ArrayList<ScheduleBean>) : BaseQuickAdapter<ScheduleBean, BaseViewHolder>(
        R.layout.item_live_list, list) {
        override fun convert(
            helper: BaseViewHolder,
            item: ScheduleBean
        ) {
            helper.setText(R.id.tvTitle, item.courseName) //标题
            helper.setText(R.id.tvTeacherName, "讲师：${item.teacherName}")
            helper.setText(R.id.tvStartTime, item.startTime) //开始时间
            //根据状态显示直播标记
            val ivTopStatus = helper.getView<ImageView>(R.id.ivTopStatus)
            val ivRightStatus = helper.getView<ImageView>(R.id.ivRightStatus)
            // Statuses 1 and 2 share the waiting badges, and 4 pairs the ended top badge with a
            // replay badge on the right. Any other status sets no image, so the views keep what
            // they showed before, including a recycled row's earlier badges.
            when (item.status) {
                1, 2 -> { //等待直播
                    ivTopStatus.setImageResource(R.drawable.iv_live_top_willstart)
                    ivRightStatus.setImageResource(R.drawable.iv_live_right_willstart)
                }
                3 -> { //正在直播
                    ivTopStatus.setImageResource(R.drawable.iv_live_top_living)
                    ivRightStatus.setImageResource(R.drawable.iv_live_right_living)
                }
                4 -> { //直播结束
                    ivTopStatus.setImageResource(R.drawable.iv_live_top_over)
                    ivRightStatus.setImageResource(R.drawable.iv_live_right_review)
                }
            }
            //直播的封面
            val ivImg = helper.getView<ScaleRoundedImageView>(R.id.ivLiveImg)
            Glide.with(mContext).load(item.picUrl).apply(GLIDE_OPTIONS_DEFAULT).into(ivImg)
            helper.itemView.setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) { //去直播
                    // TextUtils.isEmpty treats null as empty, so a missing videoUrl opens the
                    // fixed detail page; otherwise videoUrl itself opens with an empty title.
                    if (TextUtils.isEmpty(item.videoUrl)) {
                        BaseWebContentActivity.show(mContext, "http://live.example/index.html", "直播详情")
                    } else {
                        BaseWebContentActivity.show(mContext, item.videoUrl, "")
                    }
                }

            })
        }
    }

}
