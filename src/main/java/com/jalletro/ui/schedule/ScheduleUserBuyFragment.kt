/*
 * Shows the user's paged schedule list from getBuyCourseByIds in a refreshable list.
 * setLayoutManagerAndAdapter builds the adapter over the base class's mList and starts the first
 * request. searchForMore repeats the same request for whatever page mPageController reports as
 * current. Each response clears the refresh indicator, records the total page count and passes the
 * records to loadData. StudyBuyListAdapter binds each ScheduleBean to a row, and tapping a row
 * opens its detail screen.
 */
package com.jalletro.ui.schedule

import android.support.v7.widget.LinearLayoutManager

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draleria.common.fragment.RefreshPagingBaseFragment
import com.draleria.common.util.showToast
import com.telbenex.bean.ScheduleBean
import com.jalletro.R
import com.jalletro.http.EduonlineService
import com.jalletro.http.ScheduleListResponse
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.Utils

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ScheduleUserBuyFragment : RefreshPagingBaseFragment<ScheduleBean, ScheduleUserBuyFragment.StudyBuyListAdapter>() {

    /**
     * Serves as both the request size and the divisor for the total page count, so the two cannot
     * drift apart.
     */
    val PAGE_SIZE = 20
    override fun getLayoutId(): Int {
        return R.layout.common_fragment_refresh_paging_list
    }

    override fun initExtraView() {
    }

    override fun getExtraData() {
    }

    override fun setLayoutManagerAndAdapter() {
        mAdapter = StudyBuyListAdapter(mList)
        mRecyclerView1.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView1.adapter = mAdapter
        showDivider(true)
        // The first fetch runs only after the adapter is attached, so its callback always has an
        // adapter to fill.
        getBuyCourseList()
    }

    override fun searchForMore() {
        getBuyCourseList()
    }

    fun getBuyCourseList() {
        // The page number is read when the request is sent, so the base class's page controller
        // decides which page comes back.
        EduonlineService.instance.getBuyCourseByIds(mPageController.getCurrentPage(),PAGE_SIZE)
                .enqueue(object : Callback<ScheduleListResponse> {
                    override fun onFailure(call: Call<ScheduleListResponse>, t: Throwable) {
                        // Stopped first in both callbacks, so the spinner ends even when the body
                        // or its data turns out to be missing.
                        stopRefreshing()
                        showToast(mContext, "加载失败")
                    }

                    override fun onResponse(call: Call<ScheduleListResponse>, response: Response<ScheduleListResponse>) {
                        stopRefreshing()
                        // A null body, as Retrofit gives for a non-2xx status, ends here with no
                        // toast and no change to the list.
                        val listResponse = response.body() ?: return
                        val listModel = listResponse.data
                        if (listModel == null) {
                            // With no data, the total page count is left as it was and only the
                            // current content is shown.
                            displayContent()
                            return
                        }
                        // Rounded up, e.g. total 45 gives 3 pages, 40 gives 2.
                        mPageController.setTotalPages((listModel.total + PAGE_SIZE - 1) / PAGE_SIZE)
                        if (listModel.records == null) {
                            displayContent()
                        } else {
                            // Records were checked for null just above; the `!!` depends on the
                            // property not changing between the check and this read.
                            loadData(listModel.records!!)
                        }

                    }
                })
    }

    inner class StudyBuyListAdapter(list: ArrayList<ScheduleBean>) :
            BaseQuickAdapter<ScheduleBean, BaseViewHolder>(R.layout.item_schedule_video,
                    list) {

        override fun convert(helper: BaseViewHolder, schedule: ScheduleBean) {
            Glide.with(mContext)
                    .load(schedule.picUrl)
                    .apply(GLIDE_OPTIONS_DEFAULT)
                    .into(helper.getView(R.id.ivVideoImg))
            helper.setText(R.id.tvTitle, schedule.name)
            helper.setText(R.id.tvInfo, schedule.introduce)
            // A null or empty teacher name shows "暂无" after the prefix instead of a blank.
            helper.setText(R.id.tvTeacher, "讲师：" + if (schedule.teachername.isNullOrEmpty()) "暂无" else schedule.teachername)
            helper.setText(R.id.tvClassNumber, "总课时数：${schedule.classHour}")
            // Only buyPrice is formatted here, with no free case.
            helper.setText(R.id.tvPrice, Utils.getTwoPrice(schedule.buyPrice))

            helper.itemView.setOnClickListener {
                ScheduleDetailActivity.show(mContext, schedule)
            }
        }
    }

}
