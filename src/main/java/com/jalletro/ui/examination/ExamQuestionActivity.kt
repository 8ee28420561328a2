/*
 * Shows a question screen whose options are a list backed by mList and ExamQuestionOptionAdapter.
 * Tapping an option flips its isSelect flag and redraws the list, and the analysis button shows or
 * hides the analysis panel.
 */
package com.jalletro.ui.examination

import android.support.v7.widget.LinearLayoutManager
import android.view.View

import com.draleria.common.activity.BaseActivity
import com.telbenex.bean.QuestionOption
import com.jalletro.R
import kotlinx.android.synthetic.main.activity_exam_questions.*

class ExamQuestionActivity : BaseActivity(), View.OnClickListener {
    lateinit var mAdapter: ExamQuestionOptionAdapter
    var mList = ArrayList<QuestionOption>()
    override fun getViewLayoutId() = R.layout.activity_exam_questions

    override fun handleTokenExpired() {
    }

    override fun init() {
        tvTitle.text = "我的题库"
        ivBack.setOnClickListener(this)
        tvAnalysis.setOnClickListener(this)
        mAdapter = ExamQuestionOptionAdapter(mList)
        optionsView.layoutManager = LinearLayoutManager(this)
        optionsView.adapter = mAdapter

        initAddQueToView()
    }

    fun initAddQueToView() {
        // The range 0..3 adds four options, all with the same text.
        for (i in 0..3) {

            val bean = QuestionOption()
            bean.text = "A.答案答案答案答案答案答案"
            mList.add(bean)
        }
        mAdapter.setNewData(mList)
        // Each tap toggles only the tapped option, so several options can be selected at once.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            var bean = mList.get(position)
            bean.isSelect = !bean.isSelect
            mAdapter.notifyDataSetChanged()
        }

    }

    override fun onClick(v: View?) {
        if (v == ivBack) {
            finish()
        } else if (v == tvAnalysis) {
            // The panel toggles between VISIBLE and GONE, and GONE also releases its layout space.
            if (linAnalysis.visibility == View.VISIBLE) {
                linAnalysis.visibility = View.GONE
            } else {
                linAnalysis.visibility = View.VISIBLE
            }
        }

    }


}
