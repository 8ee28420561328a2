/*
 * Shows class hours as a single-choice list. Each row's title is colored by its isSelect flag, and
 * a tap moves the selection to that row, redraws the list and passes the item to
 * onClassHourClickListener.
 */
package com.jalletro.ui.schedule

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telbenex.bean.ClassHour
import com.jalletro.R

import java.util.ArrayList

class ScheduleClassHourListAdapter(list: ArrayList<ClassHour>) : BaseQuickAdapter<ClassHour, BaseViewHolder>(R.layout.item_schedule_detail_classhour, list) {

    interface OnClassHourClickListener {
        fun onClassHourClick(item: ClassHour)
    }

    var onClassHourClickListener: OnClassHourClickListener? = null

    /**
     * The color comes only from isSelect, so a row that RecyclerView reuses is recolored on every
     * bind.
     */
    override fun convert(helper: BaseViewHolder, item: ClassHour) {


        val tvHourName = helper.getView<TextView>(R.id.tvHourName)

        val isSelected = item.isSelect
        if (isSelected) {
            tvHourName.setTextColor(ContextCompat.getColor(mContext, R.color.colorPrimary))
        } else if (isSelected == false) {
            tvHourName.setTextColor(ContextCompat.getColor(mContext, R.color.colorBaseTitle))
        }

        tvHourName.text = item.title

        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                // Clearing every flag before setting this one leaves exactly one row selected, and
                // notifyDataSetChanged() rebinds all rows so the previous one loses its highlight.
                for (classHour in data) {
                    classHour.isSelect = false
                }

                item.isSelect = true
                notifyDataSetChanged()

                onClassHourClickListener?.onClassHourClick(item)
            }
        })
    }
}
