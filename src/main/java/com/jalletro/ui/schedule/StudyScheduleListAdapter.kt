/*
 * Binds each ScheduleBean to a course row showing its image, courseName, introduction, teacher,
 * lesson count and price. The price shows "免费" whenever the course is flagged free or priced at
 * zero. Tapping a row opens ScheduleDetailActivity for that bean.
 */
package com.jalletro.ui.schedule

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telbenex.bean.ScheduleBean
import com.jalletro.R
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT713399
import com.jalletro.utils.Utils

class StudyScheduleListAdapter(list: ArrayList<ScheduleBean>) :
        BaseQuickAdapter<ScheduleBean, BaseViewHolder>(R.layout.item_schedule_video,
                list) {



    override fun convert(helper: BaseViewHolder, schedule: ScheduleBean) {
        Glide.with(mContext).load(schedule.picUrl).apply(GLIDE_OPTIONS_DEFAULT713399).into(helper.getView(R.id.ivVideoImg))
        helper.setText(R.id.tvTitle, schedule.courseName)
        helper.setText(R.id.tvInfo,schedule.introduce)
        helper.setText(R.id.tvTeacher,"讲师："+schedule.teacherName)
        helper.setText(R.id.tvClassNumber,"总课时数："+schedule.classHourNum)
        // A price appears only if the course is neither flagged free nor zero; for example,
        // isGratis 0 with price 0.0 shows "免费", isGratis 1 with price 99.0 shows "免费", and
        // isGratis 0 with 99.0 shows the formatted price.
        if (schedule.isGratis != 1 && schedule.price != 0.0) {
            helper.setText(R.id.tvPrice, Utils.getTwoPrice(schedule.price))
        }else{
            helper.setText(R.id.tvPrice,"免费")
        }

        helper.itemView.setOnClickListener {
            // The detail screen gets the same bean that was bound to this row.
            ScheduleDetailActivity.show(mContext,schedule)
        }
    }



}
