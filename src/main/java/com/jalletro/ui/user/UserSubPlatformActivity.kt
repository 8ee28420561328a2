/*
 * Shows a paged list of the user's collected entries, fetched with type 2, and lets the user
 * cancel each one from its row. Each load requests the page held in mPageController.currentPage.
 * The response sets the page count and either appends the records through loadData or calls
 * displayContent when there are none. PlatListAdapter is built over the base class's mList and
 * renders each row. Its cancel icon reports through OnSubClickListener to cancelCollect, which
 * removes the row only after the server confirms.
 */
package com.jalletro.ui.user

import android.support.v7.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draleria.common.activity.RefreshPagingBaseActivity
import com.draleria.common.loader.LatteLoader
import com.draleria.common.util.showToast
import com.telbenex.bean.ChildCategory
import com.jalletro.R
import com.jalletro.http.BaseResponse
import com.jalletro.http.ChildCategoryListResponse
import com.jalletro.http.NewsService
import com.jalletro.ui.news.NewsPlatActivity
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT

import de.hdodenhof.circleimageview.CircleImageView

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class UserSubPlatformActivity : RefreshPagingBaseActivity<ChildCategory, UserSubPlatformActivity.PlatListAdapter>() {

    override fun init() {
    }

    override fun initData() {
    }

    override fun getMLayoutResId(): Int {
        return R.layout.activity_base_list
    }

    override fun handleTokenExpired() {

    }

    override fun initExtraView() {

        // The title is set in code because the screen uses the shared activity_base_list layout.
        findViewById<TextView>(R.id.tvTitle).text = "我的关注"

        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }
    }

    override fun getViewLayoutId(): Int {
        return R.layout.activity_base_list
    }

    override fun setLayoutManagerAndAdapter() {
        // The listener sends each cancel tap from a row to cancelCollect with that row's item and
        // its position at click time.
        mAdapter = PlatListAdapter(mList).apply {
            onSubClickListener = object : OnSubClickListener {
                override fun onSubClick(item: ChildCategory, position: Int) {
                    cancelCollect(item, position)
                }
            }
        }
        mRecyclerView1.layoutManager = LinearLayoutManager(this)
        mRecyclerView1.adapter = mAdapter
        showDivider(true)
    }

    override fun searchForMore() {
        getCollectPageList()
    }

    val PAGE_SIZE = 20

    fun getCollectPageList() {
        // The same type value 2 is passed to cancelCollect, so listing and cancelling act on the
        // same kind of collection.
        NewsService.instance.getCollectPageList(mPageController.currentPage, PAGE_SIZE, 2)
                .enqueue(object : Callback<ChildCategoryListResponse> {
                    override fun onFailure(call: Call<ChildCategoryListResponse>, t: Throwable) {
                        // Both callbacks stop the loader and the refresh before anything else, so
                        // the spinner clears even when the body or data turns out to be null.
                        LatteLoader.stopLoading()
                        stopRefreshing()
                    }

                    override fun onResponse(call: Call<ChildCategoryListResponse>,
                                            response: Response<ChildCategoryListResponse>) {
                        LatteLoader.stopLoading()
                        stopRefreshing()

                        // A null body, such as from a non-2xx reply, ends the callback silently
                        // with no toast and no change to the list.
                        val listResponse = response.body() ?: return

                        // A false success flag only shows the error message; if data is still
                        // present, it is still used below.
                        if (!listResponse.success) {
                            showToast(this@UserSubPlatformActivity, listResponse.errorMsg)
                        }

                        val pageModel = listResponse.data ?: return

                        // Pages are rounded up, so total 39 gives 2, total 40 gives 2, and total 0
                        // gives 0.
                        mPageController.totalPages = (pageModel.total + PAGE_SIZE - 1) / PAGE_SIZE

                        // Only a non-null, non-empty records list is loaded. For example, an empty
                        // page or a null records field falls through to displayContent.
                        pageModel.records?.run {
                            if (isNotEmpty()) {
                                loadData(this)
                                return
                            }
                        }
                        displayContent()
                    }
                })
    }

    fun cancelCollect(item: ChildCategory, position: Int) {
        // A network failure shows the same toast as a null body, leaves the row in place and does
        // not retry.
        NewsService.instance.cancelCollect(item.id, 2)
                .enqueue(object : Callback<BaseResponse> {
                    override fun onFailure(call: Call<BaseResponse>, t: Throwable) {
                        showToast(this@UserSubPlatformActivity, "取消订阅失败")
                    }

                    override fun onResponse(call: Call<BaseResponse>, response: Response<BaseResponse>) {
                        val responseBody = response.body()
                        if (responseBody != null) {
                            if (responseBody.success) {
                                // Only a successful response removes the row, found by its item:
                                // an earlier removal may have shifted the tapped position.
                                val index = mAdapter.data.indexOf(item)
                                // The position argument is not used here, and a missing item is
                                // skipped rather than removing the wrong row.
                                if (index >= 0) mAdapter.remove(index)
                            } else {
                                showToast(this@UserSubPlatformActivity, responseBody.errorMsg)
                            }
                        } else {
                            showToast(this@UserSubPlatformActivity, "取消订阅失败")
                        }
                    }
                })
    }

    inner class PlatListAdapter(list: ArrayList<ChildCategory>) : BaseQuickAdapter<ChildCategory, BaseViewHolder>(R.layout.item_home_plat_area, list) {

        /**
         * While this is null, taps on the cancel icon do nothing.
         */
        var onSubClickListener: OnSubClickListener? = null

        override fun convert(helper: BaseViewHolder, item: ChildCategory) {
            val rivMain = helper.getView<CircleImageView>(R.id.rivMain)

            helper.setText(R.id.tvMainTitle, item.name)

            Glide.with(mContext).load(item.picUrl).apply(GLIDE_OPTIONS_DEFAULT).into(rivMain)

            val ivSub = helper.getView<ImageView>(R.id.ivSub)
            // The icon and click listener are set on every bind because recycled views keep state
            // from earlier rows.
            ivSub.setImageResource(R.drawable.iv_top_close)
            ivSub.setOnClickListener {
                // The position is read when the click happens, not at bind time, so it reflects
                // later insertions or removals.
                onSubClickListener?.onSubClick(item, helper.adapterPosition)
            }

            helper.itemView.setOnClickListener {
                // A tap anywhere else on the row opens NewsPlatActivity for that item's id and
                // name.
                NewsPlatActivity.show(mContext, item.id, item.name)
            }
        }
    }

    interface OnSubClickListener {
        fun onSubClick(item: ChildCategory, position: Int)
    }
}
