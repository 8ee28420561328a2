/*
 * Binds Credentials items to item_user_grid_credentials cells through BaseQuickAdapter. convert
 * only sets a click listener on each cell's root view and reads nothing from item, which may be
 * null.
 */
package com.jalletro.ui.user

import android.view.View

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telbenex.bean.Credentials
import com.jalletro.R

class UserCredentialsListAdapter(list: ArrayList<Credentials>) : BaseQuickAdapter<Credentials, BaseViewHolder>(R.layout.item_user_grid_credentials, list) {
    override fun convert(helper: BaseViewHolder, item: Credentials?) {
        helper.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
            }
        })
    }

}
