/*
 * Binds each product to a list row with its name, formatted price and picture, and opens
 * ShopDetailsActivity for it when tapped.
 */
package com.jalletro.ui.shop

import android.content.Intent
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telbenex.bean.Product
import com.jalletro.R
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.Utils

class ShopProductListAdapter(list: ArrayList<Product>) : BaseQuickAdapter<Product, BaseViewHolder>(R.layout.item_home_shop_line, list){
    override fun convert(helper: BaseViewHolder, item: Product) {
        helper.setText(R.id.tvProTitle, item.name)
        helper.setText(R.id.tvProPrice, Utils.getTwoPrice(item.price))
        val iv = helper.getView<ImageView>(R.id.ivProImg)
        Glide.with(mContext).load(item.pictures)
                .apply(GLIDE_OPTIONS_DEFAULT).into(iv)
        helper.itemView.setOnClickListener {
            // The product id travels under the "shopId" key; the listener is replaced on every
            // bind, so a recycled row opens the product now bound to it.
            mContext.startActivity(Intent(mContext, ShopDetailsActivity::class.java).putExtra("shopId",item.id))
        }
    }
}
