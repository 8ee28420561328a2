/*
 * Binds each ScheduleBean to one row of item_schedule_list: the course title, a lecturer line, a
 * cost label, the total class hours and a cover image that Glide loads with the default options.
 * BaseQuickAdapter calls convert for each row of the list given to the constructor, and tapping a
 * row opens ScheduleDetailActivity for that item.
 */
package com.jalletro.ui.schedule

import android.text.TextUtils

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draleria.common.view.ScaleRoundedImageView
import com.telbenex.bean.ScheduleBean
import com.jalletro.R
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.Utils

class ScheduleListAdapter(list: ArrayList<ScheduleBean>) : BaseQuickAdapter<ScheduleBean, BaseViewHolder>(R.layout.item_schedule_list, list) {
    override fun convert(helper: BaseViewHolder, item: ScheduleBean) {
        helper.setText(R.id.tvTitle, item.courseName)
        if (!TextUtils.isEmpty(item.teacherName)) {
            helper.setText(R.id.tvTeacherName, "讲师：" + item.teacherName)
        } else {
            helper.setText(R.id.tvTeacherName, "讲师：暂无")
        }

        // Free wins over price: price 99.0 with isGratis 1 still shows 免费, and so does an exact
        // price of 0.0.
        if (item.isGratis == 1 || item.price == 0.0) {
            helper.setText(R.id.tvCost, "免费")
        } else {
            helper.setText(R.id.tvCost, Utils.getTwoPrice(item.price))
        }
        helper.setText(R.id.tvClassNum, "总课时数" + item.classHourNum)
        var ivBg = helper.getView<ScaleRoundedImageView>(R.id.ivTopImage)
        Glide.with(mContext).load(item.picUrl).apply(GLIDE_OPTIONS_DEFAULT).into(ivBg)
        // Set again on every bind, so a recycled row opens the item it now shows.
        helper.itemView.setOnClickListener {
            ScheduleDetailActivity.show(mContext, item)
        }
    }
}
