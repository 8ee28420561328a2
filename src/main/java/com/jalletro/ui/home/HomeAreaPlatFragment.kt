/*
 * Shows the child categories under one parent as a list, and lets a logged-in user subscribe to or
 * unsubscribe from each one. initView builds the adapter and its icon-click listener, and
 * getDataFromServer then loads the categories for parentId into that adapter. A click on a row's
 * icon goes through the listener to addCollect or cancelCollect. On success, these change the
 * item's status and redraw only that row's icon, while convert derives the icon from the same
 * status on every bind. A click elsewhere on the row opens NewsPlatActivity for that category.
 */
package com.jalletro.ui.home

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draleria.common.fragment.BaseFragment
import com.draleria.common.util.showToast
import com.telbenex.bean.ChildCategory
import com.jalletro.R
import com.jalletro.http.BaseResponse
import com.jalletro.http.NewsListColumnResponse
import com.jalletro.http.NewsService
import com.jalletro.ui.OpenHander
import com.jalletro.ui.news.NewsPlatActivity
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import de.hdodenhof.circleimageview.CircleImageView
import kotlinx.android.synthetic.main.fragment_base_single_recycleview.*
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeAreaPlatFragment : BaseFragment() {

    /**
     * A getter, not a stored copy: each access reads the arguments again.
     */
    private val parentId: String get() = arguments?.getString("parentId") ?: ""
    /**
     * Assigned in initView, and the callback in getChildCategorys writes into it, so initView must
     * have run before that response arrives.
     */
    lateinit var mAdapter: PlatListAdapter

    companion object {
        fun newInstance(parentId: String): HomeAreaPlatFragment {
            val fragment = HomeAreaPlatFragment()
            // parentId is set only here, in the arguments that a recreated fragment keeps. A
            // fragment built any other way queries with the empty default.
            fragment.arguments = Bundle().apply { putString("parentId", parentId) }
            return fragment
        }
    }

    override fun initView(savedInstanceState: Bundle?) {

        recyclerView1.layoutManager = LinearLayoutManager(mContext)
        mAdapter = PlatListAdapter(ArrayList())
        mAdapter.onSubClickListener = object : OnSubClickListener {
            override fun onSubClick(item: ChildCategory, ivSub: ImageView, position: Int) {
                // The subscribe or cancel request is sent only when openUserLogined returns true.
                if (OpenHander().openUserLogined(mContext)) {

                    // Status 11 is the value convert draws with the subscribed icon, so this
                    // toggles: 11 cancels, and any other value, such as 10, subscribes.
                    if(item.status!=11){
                        addCollect(item, ivSub, position)
                    }else{
                        cancelCollect(item, ivSub, position)
                    }

                }
            }
        }
        recyclerView1.adapter = mAdapter
        val itemDividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(context!!, R.drawable.drawable_divider_line)
        itemDividerItemDecoration.setDrawable(drawable!!)
        recyclerView1.addItemDecoration(itemDividerItemDecoration)
    }

    /**
     * Sends item.id with the constant 2. Only a body whose success flag is set changes local
     * state; every other outcome ends in a toast.
     */
    fun addCollect(item: ChildCategory, ivSub: ImageView, position: Int) {
        //添加订阅
        NewsService.instance.addCollect(item.id,2).enqueue(object:Callback<BaseResponse>{


            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                response.body()?.let {
                    if (it.success) {
                        //刷新当前子项

                        item.status=11
                        // Status is changed on the model as well, so later rebinds in convert
                        // agree. Because of the safe calls, if the row at position is off-screen
                        // or the view is gone, only the model changes and the icon catches up on
                        // the next bind.
                        recyclerView1?.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<ImageView>(R.id.ivSub)?.setImageResource(R.drawable.iv_area_platform_subed)
                    } else {
                        showToast(mContext, it.errorMsg)
                    }
                } ?: let {
                    // Reached when the body is null, as with a non-2xx response, which Retrofit
                    // delivers to onResponse rather than onFailure.
                    showToast(mContext, "订阅失败")
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                showToast(mContext, "订阅失败")
            }

        })

    }

    /**
     * Mirrors addCollect with the same id and constant; success sets status to 10, which convert
     * draws with the unsubscribed icon.
     */
    fun cancelCollect(item: ChildCategory, ivSub: ImageView, position: Int) {
        //取消订阅
        NewsService.instance.cancelCollect(item.id,2).enqueue(object:Callback<BaseResponse>{


            override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                response.body()?.let {
                    if (it.success) {
                        //刷新当前子项
                        item.status=10
                        recyclerView1?.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<ImageView>(R.id.ivSub)?.setImageResource(R.drawable.iv_area_platform_sub)
                    } else {
                        showToast(mContext, it.errorMsg)
                    }
                } ?: let {
                    showToast(mContext, "取消订阅失败")
                }
            }

            override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                showToast(mContext, "取消订阅失败")
            }

        })

    }

    override fun getDataFromServer() {
        getChildCategorys()
    }

    /**
     * A missing body, null data or an empty list leaves the current rows untouched, and a failed
     * call is ignored, so the list stays as it was.
     */
    fun getChildCategorys() {
        NewsService.instance.getChildCategorys(parentId)
            .enqueue(object : Callback<NewsListColumnResponse> {
                override fun onResponse(
                    call: Call<NewsListColumnResponse>,
                    response: Response<NewsListColumnResponse>
                ) {
                    val body = response.body() ?: return
                    val data = body.data ?: return
                    if (data.isNotEmpty()) {
                        mAdapter.setNewData(data)
                    }
                }

                override fun onFailure(call: Call<NewsListColumnResponse>, t: Throwable) {
                }

            })
    }

    override fun getLayoutId(): Int = R.layout.fragment_base_single_recycleview

    inner class PlatListAdapter(list: ArrayList<ChildCategory>) :
        BaseQuickAdapter<ChildCategory, BaseViewHolder>(R.layout.item_home_plat_area, list) {

        var onSubClickListener: OnSubClickListener? = null
        /**
         * Both icon branches are set because view holders are reused; skipping one would leave a
         * previous row's icon in place.
         */
        override fun convert(helper: BaseViewHolder, item: ChildCategory) {
            val rivMain = helper.getView<CircleImageView>(R.id.rivMain)

            helper.setText(R.id.tvTitle, item.name)
            Glide.with(mContext).load(item.picture).apply(GLIDE_OPTIONS_DEFAULT).into(rivMain)

            //控制取消关注和订阅
            val ivSub = helper.getView<ImageView>(R.id.ivSub)

            if(item.status==11){
                ivSub.setImageResource(R.drawable.iv_area_platform_subed)
            }else{
                ivSub.setImageResource(R.drawable.iv_area_platform_sub)
            }

            // adapterPosition is read when the click happens, not at bind time, so it follows the
            // row's current place in the adapter.
            ivSub.setOnClickListener { onSubClickListener?.onSubClick(item, ivSub, helper.adapterPosition) }

            helper.itemView.setOnClickListener {
                NewsPlatActivity.show(mContext, item.id, item.name)
            }
        }
    }

    /**
     * Implemented in initView to route icon clicks from the adapter back to the fragment's network
     * calls.
     */
    interface OnSubClickListener {
        fun onSubClick(item: ChildCategory, ivSub: ImageView, position: Int)
    }


}
