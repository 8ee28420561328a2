/*
 * Binds shopping cart items to rows with title, price, count, picture and a selection checkbox,
 * and forwards row clicks to an OnCallback registered through setOnCallback. Selection lives on
 * each item's isSel field: a checkbox click updates it, rebinds the list, then notifies the
 * callback. The callback must be set before rows bind, because add and reduce listeners are
 * attached only when a callback is present at bind time, and a checkbox click dereferences it with
 * !!.
 */
package com.jalletro.ui.shop

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draleria.common.util.showToast
import com.telbenex.bean.ShoppingCarList
import com.jalletro.R
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import com.jalletro.utils.Utils

class CarProductListAdapter(list: ArrayList<ShoppingCarList>) : BaseQuickAdapter<ShoppingCarList, BaseViewHolder>(R.layout.item_shop_car, list) {

    /**
     * Null until setOnCallback is called.
     */
    private var mOnCallback: OnCallback? = null

    fun setOnCallback(onCallback: OnCallback) {
        this.mOnCallback = onCallback
    }


    override fun convert(helper: BaseViewHolder, item: ShoppingCarList) {
        helper.setText(R.id.tvProTitle, item.productName)
        //价格
        val price = Utils.getTwoPrice(item.buyPrice)
        helper.setText(R.id.tv_price, price)
        helper.setText(R.id.tv_count, item.count.toString())
        val iv = helper.getView<ImageView>(R.id.tvImg)
        Glide.with(mContext).load(item.productPicture).apply(GLIDE_OPTIONS_DEFAULT).into(iv)
        val cbSel = helper.getView<CheckBox>(R.id.cb_shop)
        cbSel.isChecked = item.isSel
        val llReduce = helper.getView<LinearLayout>(R.id.ll_reduce)
        val llAdd = helper.getView<LinearLayout>(R.id.ll_add)
        val tvCount = helper.getView<TextView>(R.id.tv_count)
        cbSel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val productStatus = item.productStatus
                // Only status 1 allows toggling; null or any other value, such as 0, forces isSel
                // to false and shows an off-shelf toast.
                if (productStatus == null || productStatus != 1) {
                    item.isSel = false
                    showToast(mContext, "商品已下架")
                } else {
                    item.isSel = !item.isSel
                }
                // Rebinds every row so each checkbox matches isSel, which may have been forced
                // false even though the click checked the box.
                notifyDataSetChanged()
                // The position is read at click time, unlike the add and reduce handlers below.
                mOnCallback!!.onClickSel(cbSel, helper.layoutPosition)
            }
        })
        if (mOnCallback != null) {
            // Captured when the row binds; the add and reduce handlers report this position and
            // receive tv_count so the shown count can be updated.
            val position = helper.layoutPosition
            llReduce.setOnClickListener { mOnCallback!!.onClickReduce(tvCount, position) }
            llAdd.setOnClickListener { mOnCallback!!.onClickAdd(tvCount, position) }
        }
    }

    interface OnCallback {
        fun onClickSel(view: View, position: Int)
        fun onClickReduce(view: View, position: Int)
        fun onClickAdd(view: View, position: Int)
    }

}
