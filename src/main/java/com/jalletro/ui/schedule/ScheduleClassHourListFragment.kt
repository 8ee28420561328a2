/*
 * Lists the class hours of a ScheduleDetail passed to newInstance(), using
 * ScheduleClassHourListAdapter for the rows and relaying each row tap to the listener given to
 * newInstance(). getDataFromServer() builds the list from the detail rather than fetching it: an
 * optional trailer entry first, then the class hours, with the first entry selected.
 */
package com.jalletro.ui.schedule

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import com.draleria.common.fragment.ListBaseFragment
import com.telbenex.bean.ClassHour
import com.jalletro.R
import com.jalletro.http.ScheduleDetail

import java.util.ArrayList

class ScheduleClassHourListFragment : ListBaseFragment<ClassHour>() {

    /**
     * Kept in the arguments by newInstance, so a fragment the system recreates shows the same list.
     */
    private val detail: ScheduleDetail
        get() = arguments?.getSerializable(DETAIL) as? ScheduleDetail ?: ScheduleDetail()

    /**
     * Held only in this field and not in the arguments, so on a fragment the system recreates it
     * is null, and taps still move the selection but reach no one.
     */
    private var onClassHourClickListener: OnClassHourClickListener? = null

    interface OnClassHourClickListener {
        fun onClassHourClick(item: ClassHour)
    }


    companion object {
        private const val DETAIL = "detail"

        fun newInstance(detail: ScheduleDetail, onClassHourClickListener: OnClassHourClickListener): ScheduleClassHourListFragment {
            val fragment = ScheduleClassHourListFragment()
            fragment.arguments = Bundle().apply { putSerializable(DETAIL, detail) }
            fragment.onClassHourClickListener = onClassHourClickListener
            return fragment
        }
    }


    private lateinit var listAdapter: ScheduleClassHourListAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_single_recycleview
    }

    override fun setLayoutManagerAndAdapter() {
        listAdapter = ScheduleClassHourListAdapter(mList)
        // The wrapper reads the fragment's listener at tap time, so the field can be null or
        // replaced without touching the adapter.
        listAdapter.onClassHourClickListener = object : ScheduleClassHourListAdapter.OnClassHourClickListener {
            override fun onClassHourClick(item: ClassHour) {
                onClassHourClickListener?.onClassHourClick(item)
            }
        }
        mRecyclerView1.layoutManager = LinearLayoutManager(mContext)
        // Binding first gives the adapter its RecyclerView, which setEmptyView needs in order to
        // inflate the layout id; the empty view shows while the list has no rows.
        listAdapter.bindToRecyclerView(mRecyclerView1)
        listAdapter.setEmptyView(R.layout.include_empty_view)
        mRecyclerView1.adapter = listAdapter
        showDivider(true)
    }

    /**
     * For example, three class hours and a non-empty videoUrl give four rows: the trailer at index
     * 0, selected, then the hours in order. With no hours and no video, the empty view shows.
     */
    override fun getDataFromServer() {
        val list = ArrayList<ClassHour>()
        if (detail != null && detail.classhourList != null) {
            detail.classhourList?.apply {
                if (!isEmpty()) {
                    for (hour in this) {
                        list.add(hour)
                    }
                }
            }
        }

        detail.videoUrl?.apply {
            if (this.length > 0) {
                val classHour = ClassHour()
                classHour.title = "预告片"
                // The trailer entry has an empty id and takes the detail's videoUrl.
                classHour.id = ""
                classHour.videoUrl = this
                list.add(0, classHour)
            }
        }

        if (!list.isEmpty()) {
            // Marking the first entry before setNewData highlights it on first display; no click
            // event is sent for it.
            list[0].isSelect = true
        }

        listAdapter.setNewData(list)
    }

    override fun initExtraView() {
    }
}
