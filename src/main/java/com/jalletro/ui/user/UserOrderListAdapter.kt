/*
 * Binds each order to a row showing its status text, order number, pay and delete buttons and a
 * nested list of its items. Button clicks go to onItemHandleClickListener, which the fragment
 * sets; while it is null, clicks do nothing.
 */
package com.jalletro.ui.user

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.telbenex.bean.Order
import com.jalletro.R
import com.jalletro.utils.Utils
import java.util.ArrayList

class UserOrderListAdapter(list: ArrayList<Order>) :
    BaseQuickAdapter<Order, BaseViewHolder>(R.layout.item_user_list_order, list)  {

    interface OnItemHandleClickListener {
        fun gotoPay(item: Order)
        fun delete(item: Order, position: Int)
    }
    var onItemHandleClickListener: OnItemHandleClickListener? = null

    override fun convert(helper: BaseViewHolder, item: Order) {

        helper.setText(R.id.tvState, Utils.getOrderStatusText(item.orderStatus))

        val tvPay = helper.getView<TextView>(R.id.tvPay)
        val tvDelete = helper.getView<TextView>(R.id.tvDelete)
        // Only status "1" shows both buttons; otherwise pay is removed from the layout, while
        // delete is hidden but keeps its space.
        if (item.orderStatus == "1") {
            // 待付款
            tvPay.visibility = View.VISIBLE
            tvDelete.visibility = View.VISIBLE
        } else {
            tvPay.visibility = View.GONE
            tvDelete.visibility = View.INVISIBLE
        }
        // Listeners are set again on every bind so a recycled row calls back with the order it now
        // shows.
        tvPay.setOnClickListener {
            onItemHandleClickListener?.gotoPay(item)
        }
        tvDelete.setOnClickListener {
            // adapterPosition is read when the button is clicked, not when the row is bound.
            onItemHandleClickListener?.delete(item, helper.adapterPosition)
        }

        helper.setText(R.id.tvOrderNo, "订单编号：${item.id}")
        val recyclerView = helper.getView<RecyclerView>(R.id.innerView)
        // Each bind builds a new inner adapter and layout manager; a null or empty orderitemList
        // leaves the inner list empty.
        val adapter = OrderItemProductrListAdapter(ArrayList())
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        if (item.orderitemList != null && item.orderitemList.size > 0) {
            adapter.setNewData(item.orderitemList)
        }
        helper.itemView.setOnClickListener {
        }
    }
}
