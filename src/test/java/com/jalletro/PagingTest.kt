package com.jalletro

import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import com.jalletro.ui.home.LiveListActivity
import com.jalletro.utils.Utils
import org.junit.Assert.assertEquals
import org.junit.Test

/** The rules the list screens rest on: paging in the RefreshPaging bases, and the shown texts. */
class PagingTest : AppTest() {
    @Test
    fun refreshReplacesPageOneAndLastPageEndsLoadMore() {
        val activity = launch<LiveListActivity>()
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView1)
        assertEquals(3, activity.mList.size)
        assertEquals(1, activity.mPageController.totalPages)

        // A pull to refresh asks for page 1 again: its rows replace the old ones.
        activity.mPageController.nextPage()
        val swipe = activity.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        swipe.isRefreshing = true
        activity.refresh()
        settle()
        assertEquals(3, activity.mList.size)
        assertEquals(1, activity.mPageController.currentPage)
        assertEquals(false, swipe.isRefreshing)
        // The three rows plus the "no more" footer of an ended load-more.
        assertEquals(4, list.adapter!!.itemCount)
    }

    @Test
    fun pricesAndOrderStatusTexts() {
        assertEquals("99.00", Utils.getTwoPrice(99.0))
        assertEquals("0.50", Utils.getTwoPrice(0.5))
        assertEquals(listOf("待付款", "待收货", "已完成"), listOf("1", "3", "5").map { Utils.getOrderStatusText(it) })
    }
}
