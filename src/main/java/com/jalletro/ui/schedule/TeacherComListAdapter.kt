/*
 * Binds each TeacherBeanData to a recommended-teacher row showing the name, an optional
 * introduction and a photo loaded by Glide into a circular image view. Tapping a row opens
 * ScheduleRecomMoreListActivity with the teacher's id and the value 2.
 */
package com.jalletro.ui.schedule

import android.text.TextUtils

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telbenex.bean.TeacherBeanData
import com.jalletro.R
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class TeacherComListAdapter(list: ArrayList<TeacherBeanData>) :
        BaseQuickAdapter<TeacherBeanData, BaseViewHolder>(R.layout.item_schedule_recom_teacher,
                list) {

    override fun convert(helper: BaseViewHolder, item: TeacherBeanData) {
        helper.setText(R.id.tvTeacherName, item.fullName)
        // Both branches set visibility explicitly because rows are recycled; a row that held an
        // introduction must be hidden again when the next item has none.
        if (TextUtils.isEmpty(item.introduction)){
            helper.setGone(R.id.tvInfo,false)
        }else{
            helper.setGone(R.id.tvInfo,true)
            // The introduction is prefixed with "简介:" and is only shown when it is non-empty.
            helper.setText(R.id.tvInfo,"简介:${item.introduction}")
        }


        val ivHealer = helper.getView<CircleImageView>(R.id.rivHealer)
        Glide.with(mContext)
                .load(item.photoUrl)
                .apply(GLIDE_OPTIONS_DEFAULT)
                .into(ivHealer)

        helper.itemView.setOnClickListener {
            // The teacher id and 2 are passed unchanged to the target screen.
            ScheduleRecomMoreListActivity.show(mContext,item.id,2)

        }

    }
}
