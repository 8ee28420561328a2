/*
 * Binds each product line of an order to an inner row showing its name, its price formatted by
 * Utils.getTwoPrice, its quantity as a 共N件 label, and a Glide-loaded picture with the shared
 * default options.
 */
package com.jalletro.ui.user

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telbenex.bean.Order
import com.jalletro.R
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.Utils

class OrderItemProductrListAdapter(list:ArrayList<Order.OrderProduct>) : BaseQuickAdapter<Order.OrderProduct, BaseViewHolder>(R.layout.item_order_inner_product,list){

    override fun convert(helper: BaseViewHolder, item: Order.OrderProduct) {
        helper.setText(R.id.tvName, item.productName)
        helper.setText(R.id.tvPrice, Utils.getTwoPrice(item.productPrice))
        // For a count of 3 the label reads 共3件.
        helper.setText(R.id.tvNum, "共" + item.count + "件")
        val ivImg = helper.getView<ImageView>(R.id.ivImg)
        Glide.with(mContext).load(item.productPicture).apply(GLIDE_OPTIONS_DEFAULT).into(ivImg)
        helper.itemView.setOnClickListener {

        }
    }
}
