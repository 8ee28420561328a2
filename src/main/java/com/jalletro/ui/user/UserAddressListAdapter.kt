/*
 * Binds each receiving address to a list row that shows name, phone and the joined full address,
 * with a tag shown only for the default address. The edit icon in a row opens the add/edit screen
 * with that address's id. A tap on the rest of the row goes to whatever itemClickListener the
 * caller has set.
 */
package com.jalletro.ui.user

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telbenex.bean.UserAddress
import com.jalletro.R

class UserAddressListAdapter(list: ArrayList<UserAddress>) : BaseQuickAdapter<UserAddress, BaseViewHolder>(R.layout.item_user_address_list, list) {

    /**
     * When this is null, a tap on a row does nothing.
     */
    var itemClickListener:OnAddressItemClickListener? = null

    override fun convert(helper: BaseViewHolder, item: UserAddress) {
        helper.setText(R.id.tvUserName,item.receiverName)
        helper.setText(R.id.tvPhone,item.receiverPhone)
        // The region parts and the street address are joined with no separator, matching the text
        // shown on the edit screen.
        helper.setText(R.id.tvDetail,"${item.province}${item.city}${item.area}${item.receiverAddress}")

        if (item.defaultAddress==1){
            helper.getView<TextView>(R.id.tvTag).visibility = View.VISIBLE
        }
        else{
            // GONE rather than INVISIBLE, because recycled rows that once showed the tag must drop
            // it.
            helper.getView<TextView>(R.id.tvTag).visibility = View.GONE
        }

        helper.getView<ImageView>(R.id.ivEdit).setOnClickListener {
            // A non-empty id puts the opened screen into edit mode.
            UserAddressAddActivity.show(mContext, item.id)
        }

        helper.itemView.setOnClickListener {
            itemClickListener?.onAddressClick(item)
        }
    }

    interface OnAddressItemClickListener{
        fun onAddressClick(item: UserAddress)
    }
}
