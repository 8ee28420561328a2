/*
 * Robolectric tests for the user pages. They cover addresses (adding with the region picker,
 * editing, deleting, refusing incomplete input, picking another one at checkout), orders by status
 * tab, collections, credentials, and the 我的 tab's question pages. Data is seeded through
 * synchronous service calls, screens are driven through their views, and started intents are
 * launched to follow a flow. Dialogs are answered through ShadowAlertDialog. all() finds picker
 * wheels and buttons inside a dialog, confirm() presses OK on the latest alert, and order()
 * creates an order and returns its id for matching against rows and intents.
 */
package com.jalletro

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.NumberPicker
import android.widget.TextView
import com.flyco.tablayout.SegmentTabLayout
import com.jalletro.http.MyUserService
import com.jalletro.http.OrderService
import com.jalletro.http.ShopService
import com.jalletro.ui.BaseEmptyActivity
import com.jalletro.ui.MainTabActivity
import com.jalletro.ui.schedule.SchedulePayActivity
import com.jalletro.ui.shop.CartPayCommitActivity
import com.jalletro.ui.user.ApplyCredentialInfoActivity
import com.jalletro.ui.user.UserAddressActivity
import com.jalletro.ui.user.UserAddressAddActivity
import com.jalletro.ui.user.UserApplyCredentialsActivity
import com.jalletro.ui.user.UserCollectActivity
import com.jalletro.ui.user.UserCredentialsActivity
import com.jalletro.ui.user.UserOrderMainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

class UserPagesTest : AppTest() {

    private fun Activity.nextStarted(): Intent = shadowOf(this).nextStartedActivity

    /**
     * Walks the tree depth-first and lists each matching child before its own descendants, so the
     * result follows layout order. The receiver itself is not included.
     */
    private fun <T : View> ViewGroup.all(type: Class<T>): List<T> = (0 until childCount).flatMap {
        val v = getChildAt(it)
        (if (type.isInstance(v)) listOf(type.cast(v)) else emptyList()) + (if (v is ViewGroup) v.all(type) else emptyList())
    }

    /**
     * Presses the positive button of the most recently created AlertDialog, so it must follow the
     * tap that opens the dialog.
     */
    private fun confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        settle()
    }

    /**
     * Creates the order synchronously for the given product with address 20001 and returns its id.
     * The tests match that id against the row's order number and the cashier's ORDERID.
     */
    private fun order(productId: String): String =
            OrderService.instance.schCreateOrder(productId, 1, 1, 1, "20001").execute().body()!!.data!!

    @Test
    fun addAddressWithRegionPickerAsDefault() {
        loginSeededUser()
        val list = launch<UserAddressActivity>()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView1)
        assertEquals(listOf("安小明"), rows.names(R.id.tvUserName))
        list.tap(R.id.ivRightMenu)
        val add = launch<UserAddressAddActivity>(list.nextStarted())
        assertEquals("添加地址", add.text(R.id.tvTitle))
        add.type(R.id.etReceiverName, "李四")
        add.type(R.id.etReceiverTel, "13900000002")
        add.type(R.id.etAddress, "长安街2号")
        add.tap(R.id.tvArea)
        val picker = ShadowDialog.getLatestDialog().window!!.decorView as ViewGroup
        val wheels = picker.all(NumberPicker::class.java)
        // The third NumberPicker in all()'s order sets the district. Index 2 turns 海淀区 into 朝阳区 in
        // the area text.
        wheels[2].value = 2
        picker.all(Button::class.java).first { it.text == "确定" }.performClick()
        assertEquals("北京市北京市朝阳区", add.text(R.id.tvArea))
        // Marking the new address as default moves the tag. Afterwards only row 1 (李四) shows
        // tvTag, and the old default in row 0 loses it.
        add.findViewById<CheckBox>(R.id.ckDefault).isChecked = true
        add.tap(R.id.tvSave)
        assertEquals("保存成功", lastToast())
        // The add page finishes itself after saving, and the list page that is still open shows
        // the new row without being relaunched.
        assertTrue(add.isFinishing)
        assertEquals(listOf("安小明", "李四"), rows.names(R.id.tvUserName))
        assertEquals(View.GONE, rows.row(0).findViewById<View>(R.id.tvTag).visibility)
        assertEquals(View.VISIBLE, rows.row(1).findViewById<View>(R.id.tvTag).visibility)
    }

    @Test
    fun editThenDeleteAnAddress() {
        loginSeededUser()
        val list = launch<UserAddressActivity>()
        val rows = list.findViewById<RecyclerView>(R.id.recyclerView1)
        rows.row(0).findViewById<View>(R.id.ivEdit).performClick()
        // Opened from a row's edit button, the page is in edit mode: its title is 地址修改, and area
        // and default come prefilled from the seeded address.
        val edit = launch<UserAddressAddActivity>(shadowOf(list).nextStartedActivity)
        assertEquals("地址修改", edit.text(R.id.tvTitle))
        assertEquals("北京市北京市海淀区", edit.text(R.id.tvArea))
        assertTrue(edit.findViewById<CheckBox>(R.id.ckDefault).isChecked)
        edit.type(R.id.etAddress, "学府路9号")
        edit.tap(R.id.tvSave)
        assertEquals("保存成功", lastToast())
        // tvDetail joins the area with the street, so the edited street shows after 北京市北京市海淀区.
        assertEquals(listOf("北京市北京市海淀区学府路9号"), rows.names(R.id.tvDetail))

        // A page opened directly with the seeded id 20001 offers 删除. After the delete is
        // confirmed, the open list's adapter holds no rows.
        val again = launch<UserAddressAddActivity>(Intent().putExtra("id", "20001"))
        again.tap(R.id.tvDelete)
        confirm()
        assertEquals("删除成功", lastToast())
        assertEquals(0, (rows.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>).data.size)
    }

    @Test
    fun incompleteAddressIsRefused() {
        loginSeededUser()
        // An empty id opens the page in add mode. The area is never picked, so the save is refused
        // and the page stays open.
        val add = launch<UserAddressAddActivity>(Intent().putExtra("id", ""))
        add.type(R.id.etReceiverName, "李四")
        add.type(R.id.etReceiverTel, "13900000002")
        add.type(R.id.etAddress, "长安街2号")
        add.tap(R.id.tvSave)
        assertEquals("请检查信息是否填写完整", lastToast())
        assertTrue(!add.isFinishing)
    }

    @Test
    fun checkoutPicksAnotherAddress() {
        loginSeededUser()
        ShopService.instance.getAddCart("603", "1", 2).execute()
        // The last argument 0 leaves this address as a non-default one: the checkout still opens
        // on 学府路1号.
        MyUserService.instance.deliveryAddressSave("李四", "13900000002", "长安街2号", "北京市", "北京市", "东城区", 0).execute()
        val cartId = ShopService.instance.getShopingCart().execute().body()!!.data!!.list!![0].id
        val checkout = launch<CartPayCommitActivity>(Intent().putExtra(CartPayCommitActivity.IDS, cartId))
        assertEquals("北京市北京市海淀区学府路1号", checkout.text(R.id.tvAddress))
        checkout.tap(R.id.tvEdit)
        val request = checkout.nextStarted()
        // Launched with the checkout's request, the address list acts as a picker. Tapping row 1
        // finishes it with a result.
        val picker = launch<UserAddressActivity>(request)
        picker.findViewById<RecyclerView>(R.id.recyclerView1).row(1).performClick()
        assertTrue(picker.isFinishing)
        // The picker's result code and intent are handed to the checkout by receiveResult, matched
        // to the request intent that started the picker.
        shadowOf(checkout).receiveResult(request, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertEquals("北京市北京市东城区长安街2号", checkout.text(R.id.tvAddress))
        checkout.tap(R.id.tvPay)
        assertEquals("下单成功", lastToast())
    }

    @Test
    fun ordersByStatusPayAgainAndDeleteUnpaid() {
        loginSeededUser()
        val unpaid = order("603")
        // One order stays unpaid and one is marked paid. The paid one appears on tab 2 as 待收货.
        markPaid("orderId" to order("601"))
        // KEY_ITEM_POSITION 1 opens the pager on tab 1, the unpaid orders.
        val orders = launch<UserOrderMainActivity>(Intent().putExtra(UserOrderMainActivity.KEY_ITEM_POSITION, 1))
        val pager = orders.findViewById<ViewPager>(R.id.baseViewPager)
        // Switches the pager and settles. It then finds the fragment by "android:switcher:<pager
        // id>:<position>", the tag FragmentPagerAdapter gives its fragments.
        fun page(i: Int): View {
            pager.currentItem = i
            settle()
            val f: Fragment = orders.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.baseViewPager}:$i")!!
            return f.view!!
        }
        val pending = page(1).findViewById<RecyclerView>(R.id.recyclerView1)
        assertEquals(listOf("待付款"), pending.names(R.id.tvState))
        assertEquals("订单编号：$unpaid", pending.row(0).findViewById<TextView>(R.id.tvOrderNo).text.toString())

        pending.row(0).findViewById<View>(R.id.tvPay).performClick()
        val cashier = orders.nextStarted()
        assertEquals(SchedulePayActivity::class.java.name, cashier.component!!.className)
        assertEquals(unpaid, cashier.getStringExtra(SchedulePayActivity.ORDERID))

        pending.row(0).findViewById<View>(R.id.tvDelete).performClick()
        // The negative button cancels the delete, so the row stays.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        settle()
        assertEquals(listOf("待付款"), pending.names(R.id.tvState))
        pending.row(0).findViewById<View>(R.id.tvDelete).performClick()
        confirm()
        assertEquals(emptyList<String>(), pending.names(R.id.tvState))

        val shipping = page(2).findViewById<RecyclerView>(R.id.recyclerView1)
        assertEquals(listOf("待收货"), shipping.names(R.id.tvState))
        // A paid order's row hides its pay button.
        assertEquals(View.GONE, shipping.row(0).findViewById<View>(R.id.tvPay).visibility)
    }

    @Test
    fun orderTabKeepsItsStatusWhenRecreatedAndQuickDeletesRemoveTheirOwnRows() {
        loginSeededUser()
        order("603")
        order("602")
        markPaid("orderId" to order("601"))
        // There are two unpaid orders and one paid. After recreation, tab 1 must still list
        // exactly the two unpaid ones.
        val controller = Robolectric.buildActivity(UserOrderMainActivity::class.java, Intent().putExtra(UserOrderMainActivity.KEY_ITEM_POSITION, 1)).setup()
        opened += controller
        settle()
        controller.recreate()
        settle()
        val tab = controller.get().supportFragmentManager.findFragmentByTag("android:switcher:${R.id.baseViewPager}:1")!!
        val pending = tab.view!!.findViewById<RecyclerView>(R.id.recyclerView1)
        assertEquals(listOf("待付款", "待付款"), pending.names(R.id.tvState))

        // The second row's 删除 is tapped before the first deletion's reply and confirmed after it.
        synchronized(store()) {
            pending.row(0).findViewById<View>(R.id.tvDelete).performClick()
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            pending.row(1).findViewById<View>(R.id.tvDelete).performClick()
        }
        settle()
        // Once the first reply has removed a row, the second dialog is confirmed. Ending with no
        // rows shows that it deleted the order it was opened for, not the row that shifted into
        // its index.
        confirm()
        assertEquals(emptyList<String>(), pending.names(R.id.tvState))
    }

    @Test
    fun collectionsCredentialsAndQuestionPagesOpen() {
        val collect = launch<UserCollectActivity>()
        assertEquals("我的收藏", collect.text(R.id.tvTitle))
        val tabs = collect.findViewById<SegmentTabLayout>(R.id.tl_1)
        // The tab labels are read straight from tl_1's children, one TextView for each of its
        // tabCount tabs.
        assertEquals(listOf("收藏商品", "收藏文章"), (0 until tabs.tabCount).map { (tabs.getChildAt(it) as TextView).text.toString() })
        tabs.getChildAt(1).performClick()
        assertEquals(1, collect.findViewById<ViewPager>(R.id.viewPaper).currentItem)

        val credentials = launch<UserCredentialsActivity>()
        // Both the credential list and the apply page show 4 items. The apply page reuses tvApply
        // as 下一步, which leads on to ApplyCredentialInfoActivity.
        assertEquals(4, credentials.findViewById<RecyclerView>(R.id.recyclerView1).adapter!!.itemCount)
        credentials.tap(R.id.tvApply)
        val apply = launch<UserApplyCredentialsActivity>(credentials.nextStarted())
        assertEquals("下一步", apply.text(R.id.tvApply))
        assertEquals(4, apply.findViewById<RecyclerView>(R.id.recyclerView1).adapter!!.itemCount)
        apply.tap(R.id.tvApply)
        val info = launch<ApplyCredentialInfoActivity>(apply.nextStarted())
        assertEquals("申请证书", info.text(R.id.tvTitle))

        // 我的 → 我的题库 / 我的错题本 open an empty page titled as tapped.
        loginSeededUser()
        val main = launch<MainTabActivity>()
        main.findViewById<ViewPager>(R.id.main_viewpager).currentItem = 4
        settle()
        // Each entry opens BaseEmptyActivity, titled with the label that was tapped.
        for ((id, title) in listOf(R.id.tvMyTiKu to "我的题库", R.id.tvMyErrorBook to "我的错题本")) {
            main.tap(id)
            val empty = launch<BaseEmptyActivity>(main.nextStarted())
            assertEquals(title, empty.text(R.id.tvTitle))
        }
    }
}
