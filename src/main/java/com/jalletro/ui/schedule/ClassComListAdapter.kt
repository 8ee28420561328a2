/*
 * Binds each ScheduleBean to a recommended-course row showing its name, price and picture, and
 * opens the course detail page in BaseWebContentActivity when the row is tapped.
 */
package com.jalletro.ui.schedule

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draleria.common.view.ScaleRoundedImageView
import com.telbenex.bean.ScheduleBean
import com.jalletro.R
import com.jalletro.ui.home.BaseWebContentActivity
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.Utils

/**
 *  运营推荐的课程的列表
 */
class ClassComListAdapter(list: ArrayList<ScheduleBean>) :
    BaseQuickAdapter<ScheduleBean, BaseViewHolder>(
        R.layout.item_schedule_recom_class, list
    ) {
    override fun convert(helper: BaseViewHolder, item: ScheduleBean) {

        helper.setText(R.id.tv_name, item.name)

        item.project?.apply {
            // A fee of exactly 0.00 shows the free label; any other fee is formatted by
            // Utils.getTwoPrice.
            if (item.project.fee == 0.00)
                helper.setText(R.id.tv_price, "免费")
            else
                helper.setText(R.id.tv_price, Utils.getTwoPrice(item.project.fee))
        }

        Glide.with(mContext).run {
            load(item.picture).apply(GLIDE_OPTIONS_DEFAULT).into(helper.getView<ScaleRoundedImageView>(R.id.ivImg))
        }

        // The detail page address is built by appending item.id as the id query parameter, and
        // item.name and item.id are passed along with it.
        helper.itemView.setOnClickListener {
            mContext.let { it1 ->
                BaseWebContentActivity.show(
                    it1,
                    "http://m.classes.example/classDetail.html?id=" + item.id,
                    item.name, item.id
                )
            }
        }
    }
}
