/*
 * Binds each ScheduleBean to a class row showing name, start and end dates, head teacher, and a
 * cover picture loaded by Glide with the shared default options.
 */
package com.jalletro.ui.user

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draleria.common.view.ScaleRoundedImageView
import com.telbenex.bean.ScheduleBean
import com.jalletro.R
import com.jalletro.ui.home.BaseWebContentActivity
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT

class MyClassListAdapter(list:ArrayList<ScheduleBean>) : BaseQuickAdapter<ScheduleBean, BaseViewHolder>(R.layout.item_my_list_class,list){

    override fun convert(helper: BaseViewHolder, item: ScheduleBean) {

        helper.setText(R.id.tvName, item.name)
        // The parts are joined with +, so a null startTime or endTime prints as the text null.
        helper.setText(R.id.tvDate, "起止时间:" + item.startTime + " - " + item.endTime)
        helper.setText(R.id.tvTeacer, "班主任：" + item.teacherName)
        val imageView = helper.getView<ScaleRoundedImageView>(R.id.ivVideoImg)
        Glide.with(mContext).load(item.picture).apply(GLIDE_OPTIONS_DEFAULT).into(imageView)
        helper.itemView.setOnClickListener {
            // The detail page address is built from item.id and opened in BaseWebContentActivity
            // together with the item's name and id.
            val url = "http://m.classroom.example/classDetail.html?id=" + item.id
            BaseWebContentActivity.show(mContext, url, item.name, item.id)
        }
    }
}
