/*
 * Collects and sends one receiving address, either adding a new one or editing and deleting an
 * existing one, depending on whether the "id" extra is empty. At startup a province/city/area list
 * is read from an asset JSON file into three nested lists that feed a cascading picker. Picking an
 * area, or loading an existing record, fills mProvince, mCity and mArea. Save, update and delete
 * calls all end through close(), which posts an event and finishes the screen, so success is
 * reported the same way whichever call ran.
 */
package com.jalletro.ui.user

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.draleria.common.activity.BaseActivity
import com.draleria.common.loader.LatteLoader
import com.draleria.common.util.showToast
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.telbenex.bean.AddressInfoPO
import com.telbenex.bean.PCACodePO
import com.jalletro.R
import com.jalletro.http.BaseResponse
import com.jalletro.http.MyUserService
import com.jalletro.http.UserAddressInfoResponse
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.utils.EventBusUtil
import com.jalletro.utils.Utils

import kotlinx.android.synthetic.main.activity_address_add.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserAddressAddActivity : BaseActivity(), View.OnClickListener {

    /**
     * The three lists run in parallel by index: provinceItems[p] is a province, cityItems[p][c] is
     * one of its cities, and areaItems[p][c] holds that city's areas.
     */
    val provinceItems = mutableListOf<AddressInfoPO>()
    val cityItems = mutableListOf<MutableList<AddressInfoPO>>()
    val areaItems = mutableListOf<MutableList<MutableList<AddressInfoPO>>>()

    /**
     * An empty mId means add mode and a non-empty one means edit mode; init, the save branch and
     * deleteAddress all rely on this.
     */
    var mId = ""
    var mReceiverName = ""
    var mReceiverPhone = ""
    var mReceiverAddress = ""
    /**
     * The picker and the loaded record fill these, not the text fields, so save checks them
     * separately.
     */
    var mProvince = ""
    var mCity = ""
    var mArea = ""

    override fun getViewLayoutId(): Int {
        return R.layout.activity_address_add
    }

    override fun init() {
        // show() always puts this extra, and passes an empty string for a new address.
        mId = intent.getStringExtra("id")
        if (mId.isEmpty()){
            tvTitle.text = "添加地址"
        }
        else{
            tvTitle.text = "地址修改"
            // In edit mode the form is filled from the server, and the delete button only appears
            // in this mode.
            deliveryUserAddressInfo()
            tvDelete.visibility = View.VISIBLE
        }

        ivBack.setOnClickListener(this)
        tvArea.setOnClickListener(this)
        tvSave.setOnClickListener(this)
        tvDelete.setOnClickListener(this)

        initAddressPicker()
    }

    fun initAddressPicker() {
        val json = Utils.getAssetsFileText(this, "pcacode.json")
        // Each PCACodePO is a province whose children are cities, and those cities' children are
        // areas.
        val codes = Gson().fromJson<MutableList<PCACodePO>>(
            json,
            object : TypeToken<MutableList<PCACodePO>>() {}.type
        )

        for (pcaCodePO in codes) {
            val cities = mutableListOf<AddressInfoPO>()
            val cityAreas = mutableListOf<MutableList<AddressInfoPO>>()
            // For example, a province with two cities, the second having three areas, gives cities
            // of size 2 and cityAreas[1] of size 3.
            for (cCodePO in pcaCodePO.children) {
                cities.add(AddressInfoPO(cCodePO.code, cCodePO.name))

                val info = mutableListOf<AddressInfoPO>()
                for (ccCodePO in cCodePO.children) {
                    info.add(ccCodePO)
                }
                cityAreas.add(info)
            }
            // All three lists are added to once per province, so the outer index stays the same
            // across them.
            provinceItems.add(AddressInfoPO(pcaCodePO.code, pcaCodePO.name))
            cityItems.add(cities)
            areaItems.add(cityAreas)
        }
    }

    fun showAddressPicker() {
        val pvOptions = OptionsPickerBuilder(this,
            OnOptionsSelectListener{
                    // The three indexes select a path through the nested lists; for (0, 1, 2) the
                    // names come from provinceItems[0], cityItems[0][1] and areaItems[0][1][2].
                    options1, options2, options3, v ->
                mProvince = provinceItems[options1].name
                mCity = cityItems[options1][options2].name
                mArea = areaItems[options1][options2][options3].name
                // The names are joined with no separator, the same way the loaded record is shown
                // in deliveryUserAddressInfo.
                val address = "$mProvince$mCity$mArea"
                tvArea.text = address
            })
            .setTitleText("选择城市")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .build<AddressInfoPO>()

        // The picker uses the parallel nesting of these lists to cascade: changing the province
        // reloads the city column, and changing the city reloads the area column.
        pvOptions.setPicker(provinceItems, cityItems, areaItems)//三级选择器
        pvOptions.show()
    }


    override fun handleTokenExpired() {

    }

    override fun onClick(v: View?) {
        // The keyboard is hidden before any action, so it does not stay over the picker, the
        // dialog or the next screen.
        hideWindow()
        when (v) {
            ivBack -> {
                finish()
            }
            tvArea -> {
                showAddressPicker()
            }
            tvSave -> {
                mReceiverName = etReceiverName.editableText.toString()
                mReceiverPhone = etReceiverTel.editableText.toString()
                mReceiverAddress = etAddress.editableText.toString()
                // Only the province is checked for the region, because the picker and the loaded
                // record always set all three parts together.
                if (mReceiverName.isEmpty() || mReceiverPhone.isEmpty() || mReceiverAddress.isEmpty() || mProvince.isEmpty()) {
                    showToast(this, "请检查信息是否填写完整")
                    return
                }
                if (mId.isEmpty()){
                    deliveryAddressSave()
                }else{
                    deliveryAddressUpdate()
                }
            }
            tvDelete -> {
                AlertDialog.Builder(this)
                    .setMessage("确定删除地址？")
                    .setPositiveButton("确定") { dialog, id ->
                        deleteAddress()
                    }
                    .setNegativeButton("取消") { dialog, id ->
                    }
                    .show()
            }
            else -> {
            }
        }
    }


    /**
     * 收货地址信息
     */
    fun deliveryUserAddressInfo() {
        LatteLoader.showLoading(this)
        // The loading indicator is stopped on both failure and response; a null body or null data
        // leaves the form empty.
        MyUserService.instance.deliveryUserAddressInfo(mId).enqueue(object : Callback<UserAddressInfoResponse> {
            override fun onFailure(call: Call<UserAddressInfoResponse>, t: Throwable) {
                LatteLoader.stopLoading()
            }

            override fun onResponse(call: Call<UserAddressInfoResponse>, response: Response<UserAddressInfoResponse>) {
                LatteLoader.stopLoading()
                var resp = response.body()
                if (resp != null) {
                    resp.data?.let {
                        etReceiverName.setText(it.receiverName)
                        etReceiverTel.setText(it.receiverPhone)
                        mProvince = it.province
                        mCity = it.city
                        mArea = it.area
                        tvArea.text = mProvince + mCity + mArea
                        etAddress.setText(it.receiverAddress)
                        // The server marks the default address with 1, and any other value leaves
                        // the box unchecked.
                        ckDefault.isChecked = (it.defaultAddress == 1)
                    }
                }
            }
        })

    }

    /**
     * 主动保存地址
     */
    fun deliveryAddressSave() {
        // The default flag is sent as 1 or 0 to match the value read in deliveryUserAddressInfo.
        MyUserService.instance.deliveryAddressSave(mReceiverName,mReceiverPhone,mReceiverAddress,mProvince,mCity,mArea, if (ckDefault.isChecked) 1 else 0).enqueue(object :Callback<BaseResponse>{
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                showToast(this@UserAddressAddActivity,"保存失败")
            }

            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                var resp = response.body()

                if (resp == null){
                    showToast(this@UserAddressAddActivity,"保存失败")
                    return
                }
                // The server's message is shown whether or not the call succeeded, and the screen
                // closes only on success.
                showToast(this@UserAddressAddActivity,resp.errorMsg)
                if (resp.success){
                    close()
                }
            }

        })
    }

    fun close() {
        // The event is posted before finish() so that listeners learn of the change while this
        // screen is closing.
        EventBusUtil.postEvent(MessageEvent(MessageEvent.INTENT_ADDRESS_SAVE_SUCCESS))
        finish()
    }
    /**
     * 地址更新
     */
    fun deliveryAddressUpdate() {
        // This sends the same fields as deliveryAddressSave, with mId added to choose the record
        // to update.
        MyUserService.instance.deliveryAddressUpdate(mId,mReceiverName,mReceiverPhone,mReceiverAddress,mProvince,mCity,mArea, if (ckDefault.isChecked) 1 else 0).enqueue(object :Callback<BaseResponse>{
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                showToast(this@UserAddressAddActivity,"保存失败")
            }

            override fun onResponse(
                call: Call<BaseResponse>, response: Response<BaseResponse>
            ) {
                var resp = response.body()

                if (resp == null){
                    showToast(this@UserAddressAddActivity,"保存失败")
                    return
                }
                showToast(this@UserAddressAddActivity,resp.errorMsg)
                if (resp.success){
                    close()
                }
            }

        } )
    }

    /**
     * 地址删除
     */
    fun deleteAddress() {
        // This runs only after the confirm dialog and only in edit mode, where mId is non-empty.
        MyUserService.instance.deleteAddress(mId).enqueue(object :Callback<BaseResponse>{
            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                showToast(this@UserAddressAddActivity,"删除失败")
            }

            override fun onResponse(
                call: Call<BaseResponse>,
                response: Response<BaseResponse>
            ) {
                var resp = response.body()

                if (resp == null){
                    showToast(this@UserAddressAddActivity,"删除失败")
                    return
                }
                showToast(this@UserAddressAddActivity,resp.errorMsg)
                if (resp.success){
                    close()
                }
            }

        })
    }


    /**
     * 隐藏键盘
     */
    fun hideWindow() {
        // Nothing happens when no view has focus, because the token comes from the focused view.
        currentFocus?.apply {
            val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(this.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    companion object {

        fun show(context: Context, id:String) {
            val intent = Intent(context, UserAddressAddActivity::class.java)
            intent.putExtra("id", id)
            context.startActivity(intent)
        }
    }
}
