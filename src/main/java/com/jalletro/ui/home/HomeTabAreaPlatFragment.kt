/*
 * Lists the child categories of one parent id in a horizontally scrolling row. newInstance stores
 * the parent id in the arguments, and parentId reads it back from them. initView sets up the
 * RecyclerView, its adapter and a divider, then starts getChildCategorys, an asynchronous Retrofit
 * request whose callback replaces the adapter's data when the result is non-empty. Each row shows
 * a name and a round picture loaded with Glide, and a tap opens NewsPlatActivity with that
 * category's id and name.
 */
package com.jalletro.ui.home

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.DividerItemDecoration
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.draleria.common.fragment.BaseFragment
import com.telbenex.bean.ChildCategory
import com.jalletro.R
import com.jalletro.http.NewsListColumnResponse
import com.jalletro.http.NewsService
import com.jalletro.ui.news.NewsPlatActivity
import com.jalletro.utils.GLIDE_OPTIONS_DEFAULT
import de.hdodenhof.circleimageview.CircleImageView
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 学习平台
 */
class HomeTabAreaPlatFragment : BaseFragment() {

    /**
     * Created in initView before the request starts, so the response callback always finds it set.
     */
    lateinit var mAdapter: PlatListAdapter
    /**
     * Read from the arguments on every access; a fragment built without newInstance has no
     * arguments and sends an empty string instead.
     */
    private val parentId: String get() = arguments?.getString("parentId") ?: ""

    companion object {
        /**
         * The id is stored in the arguments, so a fragment the system recreates keeps it.
         * getChildCategorys sends it as the parent id of the categories to list.
         */
        fun newInstance(parentId: String) : HomeTabAreaPlatFragment{
            val fragment = HomeTabAreaPlatFragment()
            fragment.arguments = Bundle().apply { putString("parentId", parentId) }
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_base_single_recycleview
    }

    override fun initView(savedInstanceState: Bundle?) {
        // The view!! calls depend on initView running after the fragment's view exists.
        view!!.findViewById<RecyclerView>(R.id.recyclerView1).layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mAdapter = PlatListAdapter(arrayListOf())
        view!!.findViewById<RecyclerView>(R.id.recyclerView1).adapter = mAdapter
        // The divider orientation matches the horizontal layout manager, so lines are drawn
        // between items that sit side by side.
        val divider = DividerItemDecoration(mContext, DividerItemDecoration.HORIZONTAL)
        val drawable = ContextCompat.getDrawable(mContext, R.drawable.drawable_divider_line)
        // A missing divider drawable stops here with an exception rather than adding a divider
        // with nothing to draw.
        if (drawable == null) {
            throw NullPointerException()
        }
        divider.setDrawable(drawable)
        view!!.findViewById<RecyclerView>(R.id.recyclerView1).addItemDecoration(divider)
        // The list is loaded only by this call, once each time the view is set up.
        getChildCategorys()


    }

    override fun getDataFromServer() {
    }

    fun getChildCategorys() {
        // Retrofit on Android delivers enqueue callbacks on the main thread, so the adapter can be
        // updated directly in onResponse.
        var call = NewsService.instance.getChildCategorys(parentId)
        call.enqueue(object : Callback<NewsListColumnResponse> {

            override fun onResponse(
                call: Call<NewsListColumnResponse>,
                response: Response<NewsListColumnResponse>
            ) {
                // A null body, as Retrofit returns for a non-success status, ends the callback and
                // leaves the list as it was.
                val columnResponse = response.body() ?: return
                if (columnResponse.data == null) {
                    return
                }
                // Only a non-empty result replaces the adapter's items; an empty list keeps
                // whatever was shown before.
                if (columnResponse.data!!.isNotEmpty()) {
                    if (columnResponse.data != null) {
                        if (columnResponse.data!!.isNotEmpty()) {
                            mAdapter.setNewData(columnResponse.data)
                        }
                    }
                }
            }

            // A failed request leaves the list unchanged and tells the user nothing.
            override fun onFailure(call: Call<NewsListColumnResponse>, t: Throwable) {
            }

        })
    }
 
    /**
     * Inner so it can use the fragment's members; it starts with an empty list that setNewData
     * later replaces.
     */
    inner class PlatListAdapter(list: ArrayList<ChildCategory>) :
        BaseQuickAdapter<ChildCategory, BaseViewHolder>(
            R.layout.item_home_stydy_platform,
            list
        ) {

        var onSubClickListener: OnSubClickListener? = null

        override fun convert(
            helper: BaseViewHolder,
            item: ChildCategory
        ) {
            helper.setText(R.id.tvTitle, item.name)
            val ivImg = helper.getView<CircleImageView>(R.id.rivMain)
            Glide.with(mContext).load(item.picture).apply(GLIDE_OPTIONS_DEFAULT).into(ivImg)
            // Set on every bind, so a recycled row opens the item it currently shows.
            helper.itemView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    NewsPlatActivity.show(mContext, item.id, item.name)
                }

            })
        }

    }
    
    interface OnSubClickListener {
        fun onSubClick(item: ChildCategory, ivSub: ImageView, position: Int)
    }
}
