/*
 * Binds the category grid's two row types: a header row showing the category name, and a child row
 * showing its name and picture that opens the product list for that child's id when tapped.
 */
package com.jalletro.ui.shop

import android.content.Context
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.telbenex.bean.Product
import com.telbenex.ui.multiitem.BaseMultiItemEntity
import com.jalletro.R
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT

class ShopProductCateAdapter(mContext: Context, list: ArrayList<MultiItemEntity>) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(list) {
    init {
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_0, R.layout.item_schedule_fisrt_cate)
        addItemType(BaseMultiItemEntity.COMMON_TYPE_ITEM_1, R.layout.item_shop_second_cate)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {

        // The cast holds because the activity adds only BaseMultiItemEntity items.
        val product: Product = (item as BaseMultiItemEntity).product
        when (item.itemType) {
            BaseMultiItemEntity.COMMON_TYPE_ITEM_0 ->
                helper.setText(R.id.tvColName, product.name)

            BaseMultiItemEntity.COMMON_TYPE_ITEM_1 -> {
                helper.setText(R.id.tvColName, product.name)
               val icon=  helper.getView<ImageView>(R.id.ivPic)
                Glide.with(mContext).load(product.pictures).apply(GLIDE_OPTIONS_DEFAULT).into(icon)
                // Only child rows get a click listener, and headers use their own view type, so a
                // recycled header never carries one; the listener is reset on each bind, so it
                // uses the bound product's id.
                helper.itemView.setOnClickListener ({
                    ShopProductListActivity .show(mContext, product.id)
                })

            }

            else -> {
            }
        }
    }
}
