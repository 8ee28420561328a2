/*
 * Binds Product items to the collection row layout; convert reads no product fields, so each row
 * shows only what the layout defines.
 */
package com.jalletro.ui.user

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telbenex.bean.Product
import com.jalletro.R

class ProductCollectListAdapter(list:ArrayList<Product>) : BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_shop_collect,list){

    override fun convert(helper: BaseViewHolder, item: Product?) {
        helper.itemView.setOnClickListener {

        }
    }
}
