/*
 * Runs a shopping cart screen: a vertical list of cart rows loaded from ShopService, and below it
 * a two-column grid of recommended products. A header toggle switches between pay mode and edit
 * mode, and the bottom button then either opens CartPayCommitActivity with the selected cart ids
 * or deletes those rows in one batch call. Row callbacks from CarProductListAdapter update
 * selection, the select-all box and quantities, and getTotal recomputes the price from cartList.
 * The activity is registered on EventBusUtil from init until onDestroy, and it reloads the cart
 * whenever an AddCarRefreshEvent arrives.
 */
package com.jalletro.ui.shop

import android.os.Handler
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.draleria.common.activity.BaseActivity
import com.draleria.common.util.LogUtil
import com.draleria.common.util.showToast
import com.telbenex.bean.ShoppingCarList
import com.jalletro.R
import com.jalletro.http.BaseResponse
import com.jalletro.http.ProductListResponse
import com.jalletro.http.ShopService
import com.jalletro.http.ShoppingCarResponse
import com.jalletro.ui.bean.AddCarRefreshEvent
import com.jalletro.utils.EventBusUtil
import com.jalletro.utils.Utils
import com.jalletro.utils.goToLogin

import kotlinx.android.synthetic.main.activity_shop_car.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ShopCarActivity : BaseActivity() {
    /**
     * Holds the rows from the last successful getShopcartList response and stays null until then.
     * Loops guard with size ?: 0 and then read the rows with !!, and the adapter callbacks index
     * into this list by row position.
     */
    var cartList: List<ShoppingCarList> ?= null
    lateinit var remAdapter: ShopProductListAdapter
    lateinit var carAdapter: CarProductListAdapter
    /**
     * True while the screen is in delete mode. The tvPay handler reads it to choose between
     * deleting and paying.
     */
    var isEdit: Boolean = false
    override fun handleTokenExpired() {
        goToLogin()
    }

    override fun init() {
        EventBusUtil.register(this)

        tvTitle.text = "购物车"
        ivBack.setOnClickListener {
            finish()
        }
        tvRight.visibility = View.VISIBLE
        tvRight.text = "编辑"
        tvRight.setOnClickListener {
            // Each tap flips the mode and swaps the labels. notifyDataSetChanged then redraws
            // every row, since the rows may look different in edit mode.
            isEdit = !isEdit
            if(isEdit){
                clickEdit()
            }else{
                clickOk()
            }
            carAdapter.notifyDataSetChanged()
        }
        tvTotal.text = "￥0.00"

        tvPay.setOnClickListener {
            var ids = ""
            (0 until (cartList?.size ?: 0)).forEach {
                if(cartList!![it].isSel){
                    ids += cartList!![it].id.toString() + ","
                }
            }
            // An empty string means no row is selected, so a toast is shown and no request goes
            // out.
            if(TextUtils.isEmpty(ids)){
                showToast("未选择需要操作的商品")
            }else{
                val idsTemp = ids.substring(0,ids.length-1)
                if(isEdit){
                    getDelete(idsTemp)
                }else{
                    CartPayCommitActivity.show(this@ShopCarActivity,idsTemp)
                }
            }
        }

        // Sets every row's isSel to match the box. It then redraws the rows and recomputes the
        // total.
        checkAll.setOnClickListener {
            if(checkAll.isChecked){
                (0 until carAdapter.data.size).forEach { carAdapter.data[it].isSel = true }
            }else{
                (0 until carAdapter.data.size).forEach { carAdapter.data[it].isSel = false }
            }
            carAdapter.notifyDataSetChanged()
            getTotal()
        }

        // shopCart assigns the lateinit carAdapter, which the cart response handler, the header
        // toggle and the select-all handler all use, so it runs before the list is requested.
        shopCart()
        getShopcartList()

        // remAdapter is assigned before getProductList is called, because that response writes
        // into it.
        remAdapter = ShopProductListAdapter(ArrayList())
        recomView.layoutManager = GridLayoutManager(this, 2)
        recomView.isNestedScrollingEnabled = false
        recomView.adapter = remAdapter
        getProductList()
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBusUtil.unregister(this)
    }

    //购物车变化会刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: AddCarRefreshEvent) {
        // Delivered on the main thread, so the reload and the adapter update it triggers may touch
        // views directly.
        getShopcartList()
    }
    fun shopCart() {
        carAdapter = CarProductListAdapter(ArrayList())
        carView.layoutManager = LinearLayoutManager(this)
        carView.isNestedScrollingEnabled = false
        carView.adapter = carAdapter

        val itemDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val horizontalDivider = ContextCompat.getDrawable(this, R.drawable.drawable_divider_line)
        // getDrawable returns a nullable value, and !! makes a missing drawable throw here.
        itemDecoration.setDrawable(horizontalDivider!!)
        carView.addItemDecoration(itemDecoration)
        carAdapter.setOnCallback(object : CarProductListAdapter.OnCallback{
            override fun onClickSel(view:View,positon:Int) {
                // Starts true and becomes false as soon as one row is unselected. With zero rows
                // the loop does nothing, so select-all ends up checked.
                var checkAllTemp = true
                (0 until carAdapter.data.size).forEach { if (!carAdapter.data[it].isSel) checkAllTemp = false }
                checkAll.isChecked = checkAllTemp
                getTotal()
            }

            override fun onClickReduce(view:View,position:Int) {
                // The count never goes below 1. A row at 1 only shows a toast, while a row at 3
                // drops to 2, its count text is updated in place, and the new value is sent to the
                // server.
                if ( cartList!![position].count<=1){
                    showToast("商品数量最低为1哦~")
                }else{
                    cartList!![position].count  = cartList!![position].count-1
                    view.findViewById<TextView>(R.id.tv_count).text = cartList!![position].count.toString()
                    // The total is not updated here. getUpdateCount calls getTotal only after the
                    // server reports success, and the local count has already changed by then.
                    getUpdateCount(carAdapter.getItem(position)!!.id.toInt(),cartList!![position].count)
                }
            }

            override fun onClickAdd(view:View,position:Int) {
                // No upper limit is checked before the increment is sent.
                cartList!![position].count  = cartList!![position].count+1
                view.findViewById<TextView>(R.id.tv_count).text = cartList!![position].count.toString()
                getUpdateCount(carAdapter.getItem(position)!!.id.toInt(),cartList!![position].count)
            }
        })
    }

    fun getTotal(){
        var result = 0.00
        (0 until (cartList?.size ?: 0)).forEach {
            LogUtil.e("----isSel-",cartList!![it].isSel.toString())
            if(cartList!![it].isSel){
                // The total is the sum of buyPrice times count over the selected rows. For
                // example, 12.5 × 2 + 3.0 × 1 gives 28.0, shown as "￥28.00".
                result = result+cartList!![it].buyPrice * cartList!![it].count
            }
        }
        tvTotal.text = "￥"+Utils.getTwoPrice(result)
        // Redraws all rows after each recompute, so checkbox states follow the isSel flags.
        carAdapter.notifyDataSetChanged()
    }

    fun clickEdit() {
        // Edit mode hides the total and its label and relabels the two buttons. clickOk restores
        // both.
        tv1.visibility = View.GONE
        tvTotal.visibility = View.GONE
        tvPay.text = "删除"
        tvRight.text = "完成"
    }
    fun clickOk() {
        tv1.visibility = View.VISIBLE
        tvTotal.visibility = View.VISIBLE
        tvPay.text = "去支付"
        tvRight.text = "编辑"
    }

    //购物车列表查询
    fun getShopcartList(){
        ShopService.instance.getShopingCart().enqueue(object :Callback<ShoppingCarResponse>{
            override fun onFailure(call: Call<ShoppingCarResponse>, t: Throwable) {
                println("t==$t")
            }

            override fun onResponse(call: Call<ShoppingCarResponse>, response: Response<ShoppingCarResponse>) {
                // A missing body or missing data ends the handler silently, so cartList and the
                // adapter keep their previous rows. A network failure is only printed.
                response.body()?:return
               val data = response.body()!!.data?:return
                // cartList and the adapter are filled from the same response list, which keeps
                // adapter positions valid indexes into cartList.
                cartList = data.list
                carAdapter.setNewData(data.list)
            }

        })
    }
    //商品列表查询
    fun getProductList(){
        ShopService.instance.getProductList("-1",1,4,"").enqueue(object :Callback<ProductListResponse>{
            override fun onResponse(call: Call<ProductListResponse>, response: Response<ProductListResponse>) {
                response.body()?:return
                val data =response.body()!!.data?:return
                // Replaces the whole recommendation grid with the returned records.
                remAdapter.setNewData(data.records)
            }

            override fun onFailure(call: Call<ProductListResponse>, t: Throwable) {
            }

        })

    }
    //购物车数量修改
    fun getUpdateCount(cartId:Int,count:Int){
        ShopService.instance.getUpdateCount(cartId,count).enqueue(object :Callback<BaseResponse>{
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                response.body()?:return
               // On success the total is recomputed with the new count. Otherwise the server's
               // errorMsg is shown.
               if (  response.body()!!.success){
                   getTotal()
               }else{
                   showToast(response.body()!!.errorMsg)
               }

            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
            }

        })
    }
    //购物车删除
    fun getDelete(ids:String){
        ShopService.instance.getDeleteBatch(ids).enqueue(object :Callback<BaseResponse>{
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                response.body()?:return
                if(response.body()!!.success){
                    showToast("删除成功")
                    // 800 ms after the success toast, the cart is reloaded, the total text is
                    // reset and select-all is unchecked.
                    Handler().postDelayed({
                        getShopcartList()
                        tvTotal.text = "￥0.00"
                        checkAll.isChecked =false
                    },800)

                }else{
                    showToast(response.body()!!.errorMsg)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
            }
        })
    }
    //刷新购物车
    fun getRefreshCart(){
        // Asks the server to refresh the cart and, on success, reloads the list through
        // getShopcartList. On failure it shows the server's errorMsg.
        ShopService.instance.getRefreshCart().enqueue(object :Callback<BaseResponse>{
            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                response.body()?:return
                if (response.body()!!.success){
                    getShopcartList()
                }else{
                    showToast(response.body()!!.errorMsg)
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
            }

        })
    }

    /**
     * Gives BaseActivity the layout whose views the synthetic imports above refer to.
     */
    override fun getViewLayoutId(): Int {
        return R.layout.activity_shop_car
    }
}
