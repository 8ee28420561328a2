/*
 * Renders a two-level category list in which first-level and second-level entries use separate row
 * layouts chosen by item type. The types are registered in init before any binding happens.
 * convert then fills tvColName from the entry's eduColumn name in either layout.
 */
package com.jalletro.ui.schedule

import android.content.Context

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telbenex.ui.multiitem.BaseMultiItemEntity
import com.jalletro.R

import java.util.ArrayList

// 一级 二级 展示
class StudyScheduleCateAdapter(mContext: Context, list: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(
    list) {
    init {
        // Each item type is tied to its own layout, and an item whose type is not registered here
        // has no layout.
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_0, R.layout.item_schedule_fisrt_cate)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_1, R.layout.item_schedule_second_cate)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        // Every item must be a BaseMultiItemEntity, because a null item or any other
        // MultiItemEntity makes this cast throw.
        val itItem = item as BaseMultiItemEntity
        val eduColumn = itItem.eduColumn
        val itemType = itItem.getItemType()

        // Both branches set the same text, so the two levels differ only in their layouts.
        when (itemType) {
            BaseMultiItemEntity.COMMON_TYPE_ITEM_0 ->{
                helper.setText(R.id.tvColName,eduColumn.name)
            }
            BaseMultiItemEntity.COMMON_TYPE_ITEM_1 ->{
                helper.setText(R.id.tvColName,eduColumn.name)

            }
        }


    }


}
