/*
 * Robolectric tests that drive the shop screens through their views: the category grid, the
 * product list and its search, product detail, the cart, and both checkout pages. Each test checks
 * the texts, toasts and started intents that result. State is seeded ahead of time through
 * synchronous ShopService and MyUserService calls. To follow a flow onto the next screen, a test
 * takes the Intent the current activity started from its shadow and launches it. Several tests
 * stop the server to check how a screen behaves when its request fails. The expected names, prices
 * and ids (601, 603, address 20001) are those of the seeded data.
 */
package com.jalletro

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.jalletro.http.MyUserService
import com.jalletro.http.ShopService
import com.jalletro.ui.schedule.SchedulePayActivity
import com.jalletro.ui.shop.CartPayCommitActivity
import com.jalletro.ui.shop.ProducDetailInfoFragment
import com.jalletro.ui.shop.ProductPayCommitActivity
import com.jalletro.ui.shop.ShopCarActivity
import com.jalletro.ui.shop.ShopDetailsActivity
import com.jalletro.ui.shop.ShopProductCateActivity
import com.jalletro.ui.shop.ShopProductListActivity
import com.jalletro.ui.shop.ShopProductListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class ShopTest : AppTest() {
    /**
     * Clicks a view found inside a cart row, such as its checkbox or its + and − buttons, then
     * settles. These controls belong to each row, not to the activity, so they cannot be reached
     * with tap().
     */
    private fun View.click(id: Int) {
        findViewById<View>(id).performClick()
        settle()
    }


    /**
     * Robolectric's nextStartedActivity removes the intent from the shadow's queue as it returns
     * it. A second call for the same start therefore gets the next intent, or null.
     */
    private fun Activity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

    /**
     * execute() runs the request on the test thread, so the item is already in the cart before any
     * screen is launched. The later count checks show that one call leaves the row at a count of
     * 1.
     */
    private fun addToCart(productId: String) = ShopService.instance.getAddCart(productId, "1", 2).execute()

    @Test
    fun categoriesProductListAndSearch() {
        val cate = launch<ShopProductCateActivity>()
        val grid = cate.findViewById<RecyclerView>(R.id.labelRecycleview)
        // At first the grid shows the children of the first top-level category. Tapping the second
        // entry of linFisrt replaces them with the children of that category.
        assertEquals(listOf("劳保用品", "安全帽", "防护手套"), grid.names(R.id.tvColName))
        cate.findViewById<LinearLayout>(R.id.linFisrt).getChildAt(1).performClick()
        assertEquals(listOf("图书教材", "考试用书", "法规汇编"), grid.names(R.id.tvColName))
        grid.row(1).performClick()
        val toList = cate.nextStarted()
        // The tapped child (its second row) starts the product list with category id "21".
        assertEquals("21", toList.getStringExtra(ShopProductListActivity.CATEGORYID))

        // Intent(toList) copies the started intent, and putExtra then overwrites CATEGORYID with
        // "1", the category that holds the seeded products.
        val list = launch<ShopProductListActivity>(Intent(toList).putExtra(ShopProductListActivity.CATEGORYID, "1"))
        val products = list.findViewById<RecyclerView>(R.id.recyclerView1)
        assertEquals(listOf("ABS安全帽（白色）", "玻璃钢安全帽（黄色）", "绝缘手套"), products.names(R.id.tvProTitle))
        // A search starts from the first page, wherever load-more has left the list.
        list.supportFragmentManager.fragments.filterIsInstance<ShopProductListFragment>().single().getMPageController().nextPage()
        list.type(R.id.etSearch, "手套")
        list.tap(R.id.ivSearch)
        assertEquals(listOf("绝缘手套"), products.names(R.id.tvProTitle))
        // The single search result opens the detail page with its product id under "shopId", the
        // same key the other tests launch the detail with.
        products.row(0).performClick()
        val toDetail = list.nextStarted()
        assertEquals(ShopDetailsActivity::class.java.name, toDetail.component!!.className)
        assertEquals("603", toDetail.getStringExtra("shopId"))
    }

    @Test
    fun detailAddsToOpenCartAndBuysNow() {
        loginSeededUser()
        // The cart is opened while still empty and is left open. The later row check then shows
        // this open cart updating when the detail page adds to it, with no relaunch.
        val cart = launch<ShopCarActivity>()
        val rows = cart.findViewById<RecyclerView>(R.id.carView)
        assertEquals(0, rows.adapter!!.itemCount)

        val detail = launch<ShopDetailsActivity>(Intent().putExtra("shopId", "601"))
        assertEquals("ABS安全帽（白色）", detail.text(R.id.tvProName))
        detail.tap(R.id.tvAddCar)
        assertEquals("已加入购物车", lastToast())
        assertEquals(listOf("ABS安全帽（白色）"), rows.names(R.id.tvProTitle))

        detail.tap(R.id.tvBuy)
        // Buy-now goes straight to ProductPayCommitActivity, filled in with the seeded default
        // address. 45.00 is one unit of product 601, the same amount the cart shows for one
        // selected helmet.
        val pay = launch<ProductPayCommitActivity>(detail.nextStarted())
        assertEquals("安小明", pay.text(R.id.tvName))
        assertEquals("北京市北京市海淀区学府路1号", pay.text(R.id.tvAddress))
        assertEquals("45.00", pay.text(R.id.tvBotPrice))
        pay.tap(R.id.tvPay)
        assertEquals("下单成功", lastToast())
        val cashier = pay.nextStarted()
        assertEquals(SchedulePayActivity::class.java.name, cashier.component!!.className)
        assertTrue(cashier.getStringExtra(SchedulePayActivity.ORDERID)!!.isNotEmpty())
    }

    @Test
    fun cartSelectCountDeleteAndCheckOut() {
        loginSeededUser()
        addToCart("601")
        addToCart("603")
        val cart = launch<ShopCarActivity>()
        val rows = cart.findViewById<RecyclerView>(R.id.carView)
        assertEquals(listOf("ABS安全帽（白色）", "绝缘手套"), rows.names(R.id.tvProTitle))

        // The total follows both selection and count. Selecting the helmet gives ￥45.00, + makes
        // the count 2 and the total 2 × 45.00 = ￥90.00, and − brings it back to ￥45.00.
        rows.row(0).click(R.id.cb_shop)
        assertEquals("￥45.00", cart.text(R.id.tvTotal))
        rows.row(0).click(R.id.ll_add)
        assertEquals("2", rows.row(0).findViewById<TextView>(R.id.tv_count).text.toString())
        assertEquals("￥90.00", cart.text(R.id.tvTotal))
        rows.row(0).click(R.id.ll_reduce)
        assertEquals("￥45.00", cart.text(R.id.tvTotal))

        // 编辑 → select the gloves as well, then 删除 only them after unselecting the helmet.
        cart.tap(R.id.tvRight)
        // In edit mode the pay button reads 删除 and deletes instead of ordering.
        assertEquals("删除", cart.text(R.id.tvPay))
        // The helmet was still selected, so this click unselects it and the next one selects the
        // gloves. Only the gloves are then deleted.
        rows.row(0).click(R.id.cb_shop)
        rows.row(1).click(R.id.cb_shop)
        cart.tap(R.id.tvPay)
        assertEquals("删除成功", lastToast())
        // The deleted row disappears only after the main looper has been advanced 800 ms, so the
        // row check below depends on this advance.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800))
        settle()
        assertEquals(listOf("ABS安全帽（白色）"), rows.names(R.id.tvProTitle))

        // Tapping tvRight again leaves edit mode, so tvPay orders instead of deleting. The
        // remaining helmet is selected once more before checking out.
        cart.tap(R.id.tvRight)
        rows.row(0).click(R.id.cb_shop)
        cart.tap(R.id.tvPay)
        // The checkout gets the cart's selection through the intent the cart started, and 45.00 is
        // one helmet.
        val checkout = launch<CartPayCommitActivity>(cart.nextStarted())
        assertEquals("北京市北京市海淀区学府路1号", checkout.text(R.id.tvAddress))
        assertEquals("45.00", checkout.text(R.id.tvTotalPrice))
        checkout.tap(R.id.tvPay)
        assertEquals("下单成功", lastToast())
        assertEquals(SchedulePayActivity::class.java.name, checkout.nextStarted().component!!.className)
    }

    @Test
    fun cartAndCheckoutRefuseWhatTheyCannotDo() {
        loginSeededUser()
        addToCart("601")
        val cart = launch<ShopCarActivity>()
        // With nothing selected, pay is refused with a toast.
        cart.tap(R.id.tvPay)
        assertEquals("未选择需要操作的商品", lastToast())
        val rows = cart.findViewById<RecyclerView>(R.id.carView)
        // The row holds the single unit added above, so − is refused at the minimum of 1.
        rows.row(0).click(R.id.ll_reduce)
        assertEquals("商品数量最低为1哦~", lastToast())

        // Without a default address the buy-now checkout refuses to order.
        MyUserService.instance.deleteAddress("20001").execute()
        // Address 20001 was deleted through the service just before, so this checkout opens with
        // no address.
        val detail = launch<ShopDetailsActivity>(Intent().putExtra("shopId", "601"))
        detail.tap(R.id.tvBuy)
        val pay = launch<ProductPayCommitActivity>(detail.nextStarted())
        pay.tap(R.id.tvPay)
        assertEquals("收货地址不能为空", lastToast())
        // A refused order starts no activity.
        assertEquals(null, shadowOf(pay).nextStartedActivity)
    }

    @Test
    fun cartTappedWhenItFailedToLoad() {
        // The server is stopped before launch, so the cart's first load fails. Pay and select-all
        // on that empty cart must still answer: a toast and a total of ￥0.00.
        server.stop()
        val cart = launch<ShopCarActivity>()
        cart.findViewById<View>(R.id.tvPay).performClick()
        assertEquals("未选择需要操作的商品", lastToast())
        cart.findViewById<View>(R.id.checkAll).performClick()
        assertEquals("￥0.00", cart.text(R.id.tvTotal))
    }

    @Test
    fun checkoutSaysWhenTheOrderFails() {
        loginSeededUser()
        addToCart("601")
        // The cart ids are joined with commas for CartPayCommitActivity.IDS; with one item this is
        // a single id.
        val ids = ShopService.instance.getShopingCart().execute().body()!!.data!!.list!!.joinToString(",") { it.id }
        val checkout = launch<CartPayCommitActivity>(Intent().putExtra(CartPayCommitActivity.IDS, ids))
        // Stopping the server after launch lets the page load, so only the order request fails.
        server.stop()
        checkout.tap(R.id.tvPay)
        assertEquals("生成订单失败", lastToast())
    }

    @Test
    fun productListRefreshFailureStopsSpinner() {
        val list = launch<ShopProductListActivity>(Intent().putExtra(ShopProductListActivity.CATEGORYID, "1"))
                .supportFragmentManager.fragments.filterIsInstance<ShopProductListFragment>().single()
        val swipe = list.view!!.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        server.stop()
        // The spinner is switched on by hand, so the assertion shows that the failed refresh()
        // switches it off.
        swipe.isRefreshing = true
        list.refresh()
        settle()
        assertFalse(swipe.isRefreshing)
        assertEquals("加载失败", lastToast())
    }

    /** A rotation keeps one product list, of its category, and the product's detail text. */
    @Test
    fun productListAndDetailSurviveRecreation() {
        // buildActivity is used instead of launch so that recreate() can be called on the
        // controller.
        val list = Robolectric.buildActivity(ShopProductListActivity::class.java, Intent().putExtra(ShopProductListActivity.CATEGORYID, "1")).also { opened += it }
        list.setup()
        settle()
        list.recreate()
        settle()
        // single() fails if recreation leaves two product-list fragments, for example a new one
        // added beside the restored one.
        val fragment = list.get().supportFragmentManager.fragments.filterIsInstance<ShopProductListFragment>().single()
        assertEquals(listOf("ABS安全帽（白色）", "玻璃钢安全帽（黄色）", "绝缘手套"),
                fragment.view!!.findViewById<RecyclerView>(R.id.recyclerView1).names(R.id.tvProTitle))

        val detail = Robolectric.buildActivity(ShopDetailsActivity::class.java, Intent().putExtra("shopId", "601")).also { opened += it }
        detail.setup()
        settle()
        server.stop() // the detail cannot be fetched again
        detail.recreate()
        settle()
        // With the server down, the description in the WebView can only come from what the
        // fragment kept across recreation.
        val info = detail.get().supportFragmentManager.fragments.filterIsInstance<ProducDetailInfoFragment>().single()
        assertTrue(shadowOf(info.view!!.findViewById<WebView>(R.id.webContent)).lastLoadDataWithBaseURL.data.contains("国标ABS材质安全帽"))
    }
}
