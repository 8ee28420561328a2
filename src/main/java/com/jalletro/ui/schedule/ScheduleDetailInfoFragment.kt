package com.jalletro.ui.schedule

import android.os.Bundle
import android.text.Html

import com.bumptech.glide.Glide
import com.draleria.common.fragment.BaseFragment
import com.jalletro.R
import com.jalletro.http.ScheduleDetail
import com.jalletro.utils.GLIDE_OPTIONS_AVATAR

import kotlinx.android.synthetic.main.fragment_schedule_info_webview.*

class ScheduleDetailInfoFragment : BaseFragment() {
    // Kept in the arguments by newInstance, so a fragment the system recreates shows the same
    // detail; empty if newInstance was not used.
    private val detail: ScheduleDetail
        get() = arguments?.getSerializable(DETAIL) as? ScheduleDetail ?: ScheduleDetail()

    override fun getLayoutId(): Int = R.layout.fragment_schedule_info_webview

    override fun initView(savedInstanceState: Bundle?) {
        Glide.with(mContext).load(detail.teacherUrl).apply(GLIDE_OPTIONS_AVATAR).into(ivTeacherHead)
        // A null body is shown as an empty page.
        webContent.displayHtml(detail.appcontent ?: "")
        tvTitle.text = detail.name
        // The intro is HTML; a null intro gets a plain placeholder instead.
        tvInfo.text = detail.teacherIntroduce?.let { Html.fromHtml(it) } ?: "暂无教师简介"
        tvTeacherName.text = detail.teachername
    }

    override fun getDataFromServer() {

    }

    companion object {
        private const val DETAIL = "detail"

        /**
         * Puts detail in the arguments before the view is created, which initView relies on.
         */
        fun newInstance(detail: ScheduleDetail): ScheduleDetailInfoFragment {
            var fg = ScheduleDetailInfoFragment()
            fg.arguments = Bundle().apply { putSerializable(DETAIL, detail) }
            return fg
        }
    }
}
