/*
 * Binds Credentials items to the apply-credentials row layout; convert reads no item fields, so
 * each row shows only what the layout itself defines.
 */
package com.jalletro.ui.user

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telbenex.bean.Credentials
import com.jalletro.R

class ApplyCredentialsListAdapter(list:ArrayList<Credentials>) : BaseQuickAdapter<Credentials, BaseViewHolder>(R.layout.item_user_apply_credentials,list){

    override fun convert(helper: BaseViewHolder, item: Credentials?) {
        helper.itemView.setOnClickListener {

        }
    }
}
