/*
 * Shows one tab of the customer's order list as a paged, refreshable list and lets the user pay
 * for or delete an order. searchForMore, an override of the base class, asks OrderService for the
 * current page filtered by the status stored in the arguments. The callback sets the page count,
 * then passes the records to loadData or calls displayContent when there are none. Row buttons
 * reach the fragment through the adapter's listener: pay opens SchedulePayActivity, and delete
 * asks for confirmation and then calls deleteOrder. An event-bus registration, made in
 * initExtraView and removed in onDestroy, refreshes the list after a payment-success event.
 */
package com.jalletro.ui.user

import android.app.AlertDialog
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import com.draleria.common.fragment.RefreshPagingBaseFragment
import com.draleria.common.loader.LatteLoader
import com.draleria.common.util.showToast
import com.telbenex.bean.Order
import com.jalletro.R
import com.jalletro.http.BaseResponse
import com.jalletro.http.OrderListResponse
import com.jalletro.http.OrderService
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.ui.schedule.SchedulePayActivity
import com.jalletro.utils.EventBusUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserOrderFragment: RefreshPagingBaseFragment<Order, UserOrderListAdapter>() {

    companion object {
        /**
         * An empty status is what the "all" tab passes. The value is kept in the arguments, so a
         * fragment the system recreates keeps its status.
         */
        fun newInstance(mOrderStatus: String): UserOrderFragment {
            val fragment = UserOrderFragment()
            fragment.arguments = Bundle().apply { putString("orderStatus", mOrderStatus) }
            println("orderStatus22====$mOrderStatus")
            return fragment
        }
    }

    /**
     * Sent as the page size and also used to work out totalPages, so one value keeps the request
     * and the page count in step.
     */
    val PAGE_SIZE = 20
    /**
     * Read from the arguments on each access; missing arguments or a missing key give an empty
     * string, the same as the "all" tab.
     */
    private val orderStatus: String
        get() = arguments?.getString("orderStatus") ?: ""


    override fun setLayoutManagerAndAdapter() {
        mAdapter = UserOrderListAdapter(mList).apply {
            onItemHandleClickListener = object : UserOrderListAdapter.OnItemHandleClickListener{
                override fun gotoPay(item: Order) {
                    // The payment screen gets the order id, its total price and the source of the
                    // order's first item only.
                    SchedulePayActivity.show(mContext, item.id, item.totalprice, item.orderitemList[0].source)
                }

                // The position is passed on, but deleteOrder finds the row by id; the negative
                // button closes the dialog without a request.
                override fun delete(item: Order, position: Int) {
                    AlertDialog.Builder(mContext).setMessage("确定删除订单？").setPositiveButton("确定",
                        { dialog, which -> deleteOrder(item.id, position) }).setNegativeButton("取消",
                        { dialog, which -> }).show()
                }

            }
        }
        mRecyclerView1.layoutManager = LinearLayoutManager(mContext)
        mRecyclerView1.adapter = mAdapter
        showDivider(true)
    }

    override fun getExtraData() {
    }

    override fun getLayoutId(): Int {
        return R.layout.common_fragment_refresh_paging_list
    }

    override fun initExtraView() {
        // Paired with the unregister in onDestroy; without it onMessageEvent never receives the
        // payment event.
        EventBusUtil.register(this)
    }

    /**
     * Runs on the main thread so refresh can touch views; event types other than payment success
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        when (event.type) {
            MessageEvent.INTENT_SCHEDUL_EPAY_SUCCESS-> {
                refresh()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    override fun searchForMore() {
        getPageListByCustomer()
    }

    fun getPageListByCustomer() {
        // The page number comes from mPageController, and an empty status asks for orders of every
        // status.
        OrderService.instance.getPageListByCustomer(mPageController.currentPage, PAGE_SIZE, orderStatus).enqueue(
            object : Callback<OrderListResponse> {
                override fun onFailure(call: Call<OrderListResponse>, t: Throwable) {
                    // Loading and refresh indicators are stopped on both paths, before any early
                    // return, so a failed or empty response still ends the spinner.
                    LatteLoader.stopLoading()
                    stopRefreshing()
                }

                override fun onResponse(call: Call<OrderListResponse>, response: Response<OrderListResponse>) {
                    stopRefreshing()
                    LatteLoader.stopLoading()
                    val body = response.body() ?: return
                    // A failed result only shows the message; any data in the body is still read
                    // below.
                    if (!body.success) {
                        showToast(mContext, body.errorMsg)
                    }
                    val pageInfo = body.data ?: return
                    // Rounded up: total 45 gives 3 pages, total 40 gives 2.
                    mPageController.totalPages = (pageInfo.total + PAGE_SIZE - 1) / PAGE_SIZE
                    // The page count is set even when no records come back, and in that case the
                    // content view is shown instead of appending rows.
                    if (pageInfo.records != null && pageInfo.records!!.isNotEmpty()) {
                        loadData(pageInfo.records!!)
                    } else {
                        displayContent()
                    }
                }
            }
        )
    }

    fun deleteOrder(orderId: String, position: Int) {
        OrderService.instance.orderDelete(orderId).enqueue(object :Callback<BaseResponse>{
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                val body = response.body() ?: return
                if (body.success) {
                    // The row is found by order id: an earlier removal may have shifted the
                    // position captured at click time.
                    val index = mAdapter.data.indexOfFirst { it.id == orderId }
                    if (index >= 0) mAdapter.remove(index)
                } else {
                    showToast(mContext, body.errorMsg)
                }
            }

            // A network failure leaves the row in place and shows nothing.
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
            }
        })
    }

}
