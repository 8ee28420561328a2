/*
 * Shows a two-pane category browser: a column of top-level category labels built in code, and a
 * three-column grid holding the selected category's header and its child categories.
 * getProductCategory fetches the tree, and its callback calls initFirLabels, which builds the
 * labels and selects the first category. It then calls initRightView, which stores the list in
 * mData and fills the grid. adapterData is the same list the adapter was given, so it is refilled
 * in place and handed back through setNewData.
 */
package com.jalletro.ui.shop

import android.content.Context
import android.content.Intent
import android.support.v7.widget.GridLayoutManager
import android.view.Gravity
import android.widget.TextView

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.draleria.common.activity.BaseActivity
import com.telbenex.bean.Product
import com.telbenex.ui.multiitem.BaseMultiItemEntity
import com.jalletro.R
import com.jalletro.http.ProductCateResponse
import com.jalletro.http.ShopService
import com.jalletro.utils.Utils

import kotlinx.android.synthetic.main.activity_schedule_cate.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 商品分类
 */
class ShopProductCateActivity : BaseActivity() {

    var mData: ArrayList<Product> = ArrayList<Product>()
    var adapterData: ArrayList<MultiItemEntity> = ArrayList<MultiItemEntity>()
    lateinit var adapter: ShopProductCateAdapter
    /**
     * Id of the selected top category; initAdapterData shows only categories whose id equals it.
     */
    var parentId: String = ""
    /**
     * One label per top category, in list order, so a label's tag is also its index here.
     */
    lateinit var labelViews: ArrayList<TextView>

    companion object {

        fun show(context: Context) {
            val intent = Intent(context, ShopProductCateActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun init() {

        tvTitle.text = "商品分类"
        ivBack.setOnClickListener { finish() }
        mData = ArrayList<Product>()

        labelRecycleview.layoutManager = GridLayoutManager(this@ShopProductCateActivity, 3)
        adapter = ShopProductCateAdapter(this@ShopProductCateActivity, adapterData)
        // Each item is cast to BaseMultiItemEntity, which holds because initAdapterData adds only
        // that type; headers are built with 3 and children with 1, so a category with 5 children
        // gives a full-width header, then rows of 3 and 2.
        adapter.setSpanSizeLookup { gridLayoutManager, position -> (adapterData[position] as BaseMultiItemEntity).columnSize }
        labelRecycleview.isNestedScrollingEnabled = false
        adapter.bindToRecyclerView(labelRecycleview)
        labelRecycleview.adapter = adapter
        getProductCategory()

    }

    override fun handleTokenExpired() {
       
    }
    override fun getViewLayoutId(): Int {
        return R.layout.activity_schedule_cate
    }

    /**
     * 获取商品分类
     */
    fun getProductCategory() {

        ShopService.instance
                .getProductCategory()
                .enqueue(object : Callback<ProductCateResponse> {
                    override fun onResponse(call: Call<ProductCateResponse>, response: Response<ProductCateResponse>) {
                        val bean = response.body()
                        if (bean != null) {
                            val topPCates = bean.data
                            // An empty list would make initFirLabels fail at topPCates[0], so
                            // nothing is drawn; a null body and onFailure also leave the screen
                            // unchanged.
                            if (null == topPCates || topPCates.isEmpty()) {
                                return
                            }
                            // Must run before initRightView, because it sets the parentId that
                            // initRightView's filter reads.
                            initFirLabels(topPCates)
                            initRightView(topPCates)
                        }
                    }

                    override fun onFailure(call: Call<ProductCateResponse>, t: Throwable) {
                    }
                })
    }

    /**
     * 一级分类标签
     *
     * @param topPCates
     */
    fun initFirLabels(topPCates: ArrayList<Product>) {
        linFisrt.removeAllViews()
        labelViews = java.util.ArrayList<TextView>()
        for (i in topPCates.indices) {
            val textView = TextView(this@ShopProductCateActivity)
            textView.setPadding(0, Utils.dip2px(this@ShopProductCateActivity, 20), 0, Utils.dip2px(this@ShopProductCateActivity, 20))
            textView.textSize = 12f
            textView.gravity = Gravity.CENTER
            if (i == 0) {
                textView.setBackgroundResource(R.color.colorBackground)
            } else {
                textView.setBackgroundResource(R.color.colorWhite1)
            }
            textView.text = topPCates[i].name
            textView.tag = i
            textView.setOnClickListener { v ->
                for (labelView in labelViews) {
                    labelView.setBackgroundResource(R.color.colorWhite1)
                }
                // The tag holds the loop index, so position indexes both topPCates and labelViews.
                val position = v?.tag as Int
                parentId = topPCates[position].id
                labelViews[position].setBackgroundResource(R.color.colorBackground)
                // mData is the list given to initRightView, so this redraws the grid for the newly
                // selected category.
                initAdapterData(mData)
            }
            labelViews.add(textView)
            linFisrt.addView(textView)
        }
        // Selects the first category by default, matching the highlight given to label 0 above.
        parentId = topPCates[0].id

    }

    /**
     * 根据选中的标签, 初始化右侧数据
     *
     * @param topPCates
     */
    fun initRightView(topPCates: ArrayList<Product>) {
        mData.clear()
        mData = topPCates
        initAdapterData(topPCates)
    }

    /**
     * 初始化树形数据
     *
     * @param topPCates
     */
    fun initAdapterData(topPCates: ArrayList<Product>) {
        adapterData.clear()
        for (bean in topPCates) {
            // Every category with a matching id is added, so duplicate ids would each add a header
            // and their children.
            if (parentId == bean.id) {
                adapterData.add(BaseMultiItemEntity(BaseMultiItemEntity.COMMON_TYPE_ITEM_0, 3, bean))
                if (!bean.list.isEmpty()) {
                    for (child in bean.list) {
                        adapterData.add(BaseMultiItemEntity(BaseMultiItemEntity.COMMON_TYPE_ITEM_1, 1, child))
                    }
                }
            }
        }
        adapter.setNewData(adapterData)
    }
}
