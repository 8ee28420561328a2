/*
 * Lists the user's shipping addresses and acts either as a picker or as the way into editing an
 * address. The isPayComit extra decides what a tap does: return the tapped address as RESULT_OK
 * data and finish, or open UserAddressAddActivity for that address. deliveryUserAddress loads the
 * list at start and reloads it whenever an INTENT_ADDRESS_SAVE_SUCCESS MessageEvent arrives. That
 * is why EventBus registration in init is paired with unregistration in onDestroy. mAdapter must
 * be assigned in init before the first load, or before any event handler uses it.
 */
package com.jalletro.ui.user

import android.app.Activity
import android.content.Intent
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.draleria.common.activity.BaseActivity
import com.draleria.common.loader.LatteLoader
import com.telbenex.bean.UserAddress
import com.jalletro.R
import com.jalletro.http.MyUserService
import com.jalletro.http.UserAddressListResponse
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.utils.EventBusUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 *  用户地址列表
 */
class UserAddressActivity : BaseActivity() {

    override fun getViewLayoutId(): Int {
        return R.layout.activity_base_single_list
    }

    override fun handleTokenExpired() {

    }

    /**
     * Read once from the launching intent and false when the extra is absent.
     */
    var isPayComit=false

    override fun init() {
        findViewById<TextView>(R.id.tvTitle).text="收货地址"

        isPayComit=intent.getBooleanExtra("isPayComit",false)

        EventBusUtil.register(this)

        findViewById<ImageView>(R.id.ivRightMenu).visibility=View.VISIBLE
        findViewById<ImageView>(R.id.ivRightMenu).setImageResource(R.drawable.iv_user_address_add)
        findViewById<ImageView>(R.id.ivRightMenu).setOnClickListener {
            UserAddressAddActivity.show(this,"")
        }

        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }

        //展示用户地址列表，并实现了点击监听，点击后，支付时返回该地址，否则携带该地址跳转到UserAddressAddActivity编辑界面
        mAdapter = UserAddressListAdapter(ArrayList<UserAddress>())
        mAdapter.itemClickListener = object : UserAddressListAdapter.OnAddressItemClickListener {
            override fun onAddressClick(item: UserAddress) {
                if (isPayComit) {
                    val mIntent=Intent()
                    // The UserAddress goes in under the key address, so its type must be
                    // Parcelable or Serializable for putExtra to accept it. The caller reads it in
                    // onActivityResult.
                    mIntent.putExtra("address",item)
                    setResult(Activity.RESULT_OK,mIntent)
                    finish()
                } else {
                    // Outside picking mode, a tap passes the item's id so the add screen opens
                    // that address.
                    UserAddressAddActivity.show(this@UserAddressActivity,item.id)
                }
            }
        }

        findViewById<RecyclerView>(R.id.recyclerView1).layoutManager = LinearLayoutManager(this)
        // 绑定空试图
        mAdapter.bindToRecyclerView(findViewById<RecyclerView>(R.id.recyclerView1))
        mAdapter.setEmptyView(R.layout._loading_layout_empty)
        findViewById<RecyclerView>(R.id.recyclerView1).adapter = mAdapter
        val mVerticalLayoutDecoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        val divider = ContextCompat.getDrawable(this, R.drawable.drawable_divider_line)
        // The double bang throws if the divider drawable cannot be loaded.
        mVerticalLayoutDecoration.setDrawable(divider!!)
        findViewById<RecyclerView>(R.id.recyclerView1).addItemDecoration(mVerticalLayoutDecoration)

        //抓取数据
        deliveryUserAddress()
    }

    /**
     * Assigned in init. Any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: UserAddressListAdapter

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Other event types are ignored, so only a successful address save triggers a reload.
        if (event.type == MessageEvent.INTENT_ADDRESS_SAVE_SUCCESS){
            deliveryUserAddress()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Without this, the bus would keep a reference to the destroyed activity and keep
        // delivering events to it.
        EventBusUtil.unregister(this)
    }

    /**
     * 获取用户收货地址列表
     */
    fun deliveryUserAddress(){
        // Each request shows the loader, and both callbacks hide it, whether the request succeeds
        // or fails.
        LatteLoader.showLoading(this)
        MyUserService.instance.deliveryUserAddress().enqueue(object :
            Callback<UserAddressListResponse> {
            override fun onFailure(call: Call<UserAddressListResponse>, t: Throwable) {
                LatteLoader.stopLoading()
            }

            override fun onResponse(
                call: Call<UserAddressListResponse>,
                response: Response<UserAddressListResponse>
            ) {
                LatteLoader.stopLoading()
                // A null body or null data leaves the current list as it is. Otherwise setNewData
                // replaces the whole list.
                val data = response.body()?.data ?: return
                mAdapter.setNewData(data)
            }
        })
    }


}
