/*
 * Binds each QuestionOption to a text row, where the row's selected state follows isSelect.
 */
package com.jalletro.ui.examination

import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telbenex.bean.QuestionOption
import com.jalletro.R

class ExamQuestionOptionAdapter(list: ArrayList<QuestionOption>) :
        BaseQuickAdapter<QuestionOption, BaseViewHolder>(R.layout.item_question_radiobutton_text, list) {
    var selectPosition = -1

    override fun convert(helper: BaseViewHolder, item: QuestionOption) {
        val tv = helper.getView<TextView>(R.id.radio_text)
        tv.text = item.text
        // Setting isSelected lets the row's state-based drawables show whether the option is
        // chosen.
        tv.isSelected = item.isSelect
    }
}
