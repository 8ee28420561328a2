/*
 * Drives the home recommendation tab: a top banner, a headline link, a row of shortcut buttons and
 * a 4-span grid of mixed item types filled from one home-index request. Pull-to-refresh and
 * getDataFromServer both go through refresh, which shows the loader and calls getHomeIndex.
 * getHomeIndex starts a fresh mData and enqueues a Retrofit call; on success the callback stops
 * the loader, fills the banner and headline, appends items in a fixed section order and hands the
 * list to the adapter with setNewData. initView must run before any response arrives, because
 * mCbMain and adapter are lateinit and the callback uses both. headNewsId and isScrollBottom are
 * state written here and read by click and scroll handlers.
 */
package com.jalletro.ui.home

import android.app.AlertDialog
import android.os.Bundle
import android.support.v4.view.ViewPager
import android.support.v4.widget.NestedScrollView
import android.support.v7.widget.GridLayoutManager
import android.view.GestureDetector
import android.view.View

import com.bigkoo.convenientbanner.ConvenientBanner
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.draleria.common.fragment.BaseFragment
import com.draleria.common.loader.LatteLoader
import com.telbenex.bean.Banner
import com.telbenex.bean.Banner.BannerHolder as BannerHolderView
import com.telbenex.ui.multiitem.BaseMultiItemEntity
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.jalletro.R
import com.jalletro.base.MyApplication
import com.jalletro.http.HomeIndexResponse
import com.jalletro.http.NewsService
import com.jalletro.ui.OpenHander
import com.jalletro.ui.bean.MessageEvent
import com.jalletro.ui.news.NewsDetailActivity
import com.jalletro.utils.EventBusUtil

import java.util.ArrayList

import kotlinx.android.synthetic.main.fragment_home_index.*

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class HomeRecommendFragment : BaseFragment() {


    /**
     * Assigned in initView; addTopBanner uses it, so a banner response handled before initView
     * would throw UninitializedPropertyAccessException.
     */
    private lateinit var mCbMain: ConvenientBanner<Banner>

    //推荐资讯的条目
    var mData = ArrayList<MultiItemEntity>()

    //推荐资讯adapter
    lateinit var adapter: HomeListAdapter

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_index
    }

    override fun initView(savedInstanceState: Bundle?) {
        mCbMain = mView.findViewById<View>(R.id.iv_top_ad) as ConvenientBanner<Banner>
        // The grid has 4 spans, so an item whose columnSize is 4 takes a full row and smaller
        // sizes let several items share one row.
        recyclerView!!.layoutManager = GridLayoutManager(context, 4)

        // Refresh re-requests the whole home index; load-more fetches nothing and only ends the
        // footer animation so it does not stay in the loading state.
        srl1!!.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refresh()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                refreshLayout.finishLoadMore()
            }
        })
        // The child's measured height minus the viewport height is the largest possible scrollY,
        // so equality means the bottom is reached; for a 3000 px child in an 1800 px viewport that
        // is scrollY 1200, and any other value, even one pixel short, clears the flag.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            //监听是否滚动到底部
            if (scrollY == v.getChildAt(0).measuredHeight - v.measuredHeight) {
                isScrollBottom = true
            } else {
                isScrollBottom = false
            }
        })
        // The adapter starts with the empty initial mData; getHomeIndex later passes it a new list
        // through setNewData.
        adapter = HomeListAdapter(context, mData, childFragmentManager)
        // 按适配器当前持有的数据取列宽，mData 在请求期间会被替换
        adapter!!.setSpanSizeLookup { manager, position -> (adapter.data[position] as BaseMultiItemEntity).columnSize }
        // With nested scrolling off, the RecyclerView lays out inside the NestedScrollView and the
        // outer view does the scrolling, which is what the bottom check above measures.
        recyclerView.isNestedScrollingEnabled = false
        recyclerView.adapter = adapter

        initClick()
    }


    /**
     * Binds the shortcut buttons; two show a one-button dialog, one opens a web page in
     * BaseWebContentActivity and the headline title opens the news detail screen.
     */
    fun initClick() {
        tvYunYing.setOnClickListener(View.OnClickListener { AlertDialog.Builder(mContext).setMessage("功能尚未开放").setPositiveButton("确定") { _, _ -> }.show() })
        tvAnQuan.setOnClickListener(View.OnClickListener { AlertDialog.Builder(mContext).setMessage("功能尚未开放").setPositiveButton("确定") { _, _ -> }.show() })
        tvSafeXueYuan.setOnClickListener(View.OnClickListener { })
        tvZiZhikao.setOnClickListener(View.OnClickListener { BaseWebContentActivity.show(mContext, "http://tiku.example/propagate.html", "安全工程师") })
        tvShop.setOnClickListener(View.OnClickListener { })
        tvYingJi.setOnClickListener(View.OnClickListener { })
        tvKePu.setOnClickListener(View.OnClickListener { })
        tvLunTan.setOnClickListener(View.OnClickListener { })
        // headNewsId is read when the click happens, so it holds the id from the latest successful
        // response, or "" before one arrives or when the response had no headline.
        tvHeadLineTitle.setOnClickListener(View.OnClickListener { NewsDetailActivity.show(mContext, headNewsId) })
    }

    /**
     * Posts a MessageEvent of type INTENT_NEWS through EventBusUtil; what happens next is up to
     * whoever subscribes to that event.
     */
    fun moveToBottom() {
        EventBusUtil.postEvent(MessageEvent(MessageEvent.INTENT_NEWS))

    }


    override fun getDataFromServer() {

        refresh()
    }

    /**
     * Every call shows the loader, and stopRefresh in both Retrofit callbacks is what hides it
     * again and ends the pull-to-refresh header.
     */
    fun refresh() {
        LatteLoader.showLoading(mContext)
        getHomeIndex()
    }


    /**
     * Set by the NestedScrollView listener in initView whenever the scroll position changes.
     */
    var isScrollBottom = false
    /**
     * srl1 is reached with a safe call because the network callbacks can arrive after the
     * fragment's view, and with it the synthetic reference, is gone.
     */
    fun stopRefresh() {
        LatteLoader.stopLoading()
        srl1?.finishRefresh()
    }


    val FLIP_DISTANCE = 200f
    var count=0
    var mGestureDetector: GestureDetector? = null//手势处理器

    /**
     * 获取首页数据
     */
    fun getHomeIndex() {
        // A new list is assigned instead of clearing the old one, so the list the adapter
        // currently shows is not emptied while the request is pending; on failure or an empty body
        // the screen keeps its previous items.
        mData = ArrayList<MultiItemEntity>()

        NewsService.instance
            .getHomeIndex()
            .enqueue(object : Callback<HomeIndexResponse> {
                // On a network failure only the loader and refresh header are stopped and the
                // error is printed; mData stays empty and the adapter keeps its old list.
                override fun onFailure(call: Call<HomeIndexResponse>, t: Throwable) {
                    stopRefresh()
                    println("getHomeIndex==" + t.toString())
                }

                override fun onResponse(
                    call: Call<HomeIndexResponse>,
                    response: Response<HomeIndexResponse>
                ) {
                    MyApplication.handleResponse(response.body())
                    stopRefresh()
                    // The loading indicator and refresh header are stopped before this check, so a
                    // missing body (for example an HTTP error) still ends the spinner and leaves
                    // the old items on screen. Once the view is gone there is nothing to fill.
                    val resultBean = response.body()?:return
                    if (view == null) return
                    // If data is null nothing below runs, so the banner, headline and list all
                    // keep their previous contents.
                    if (resultBean.data != null) {
                        val data = resultBean.data!!
                        // A null topAdvList leaves the current banner untouched; an empty one is
                        // ignored inside addTopBanner.
                        if (data.topAdvList != null) {
                            addTopBanner(data.topAdvList)
                        }
                        // A missing headline shows an empty title and resets headNewsId to "", so
                        // clicking it then opens the detail screen with an empty id.
                        tvHeadLineTitle.text = data.headlineNews?.title ?:""
                        headNewsId = data.headlineNews?.id ?:""
                        // Items are appended in display order: middle ads, hot header, recommended
                        // news, learning platform, course header and block, media news header and
                        // items, bottom ads, album header and block, video header and rows, shop
                        // header and products, and a final ITEM_11; headers are added even when
                        // their list is empty.
                        if (data.middleAdvList != null && !data.middleAdvList!!.isEmpty()) {
                            for (ad in data.middleAdvList!!) {
                                //中部广告4栏宽
                                mData.add(
                                    BaseMultiItemEntity(
                                        BaseMultiItemEntity.COMMON_TYPE_ITEM_4,
                                        4,
                                        ad
                                    )
                                )
                            }
                        }
                        //热门推荐
                        mData.add(
                            BaseMultiItemEntity(
                                BaseMultiItemEntity.COMMON_TYPE_ITEM_8,
                                4,
                                "热门推荐"
                            )
                        )
                        if (data.recommendNewsList != null && !data.recommendNewsList!!.isEmpty()) {
                            for (news in data.recommendNewsList!!) {
                                // A news item whose pictures has length 0 gets the no-image layout
                                // ITEM_9, any other gets the picture layout ITEM_1; an item with
                                // pictures "a.jpg" therefore becomes ITEM_1.
                                if (news.pictures.length == 0) {
                                    //列表无图的资讯视图
                                    mData.add(
                                        BaseMultiItemEntity(
                                            BaseMultiItemEntity.COMMON_TYPE_ITEM_9,
                                            4,
                                            news
                                        )
                                    )
                                } else {
                                    if (news.pictures.length > 0) {
                                        //资讯视图
                                        mData.add(
                                            BaseMultiItemEntity(
                                                BaseMultiItemEntity.COMMON_TYPE_ITEM_1,
                                                4,
                                                news
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        //全国学习平台
                        mData.add(
                            BaseMultiItemEntity(
                                BaseMultiItemEntity.COMMON_TYPE_ITEM_12,
                                4,
                                "全国学习平台"
                            )
                        )
                        //推荐课程
                        mData.add(
                            BaseMultiItemEntity(
                                BaseMultiItemEntity.COMMON_TYPE_ITEM_0,
                                4,
                                "推荐课程"
                            )
                        )
                        // The whole course list goes into a single full-width item instead of one
                        // item per course.
                        if (data.recommendCourseList != null && !data.recommendCourseList!!.isEmpty()) {
                            //Item条目3
                            mData.add(
                                BaseMultiItemEntity(
                                    BaseMultiItemEntity.COMMON_TYPE_ITEM_3,
                                    4,
                                    data.recommendCourseList!!
                                )
                            )
                        }
                        //媒体新闻
                        mData.add(
                            BaseMultiItemEntity(
                                BaseMultiItemEntity.COMMON_TYPE_ITEM_0,
                                4,
                                "媒体新闻"
                            )
                        )
                        // Media news is split into the same no-image and picture layouts as the
                        // recommended news above.
                        if (data.mediaNewsList != null && !data.mediaNewsList!!.isEmpty()) {
                            for (news in data.mediaNewsList!!) {
                                if (news.pictures.length == 0) {
                                    //列表无图的资讯视图
                                    mData.add(
                                        BaseMultiItemEntity(
                                            BaseMultiItemEntity.COMMON_TYPE_ITEM_9,
                                            4,
                                            news
                                        )
                                    )
                                } else {
                                    if (news.pictures.length > 0) {
                                        //资讯视图
                                        mData.add(
                                            BaseMultiItemEntity(
                                                BaseMultiItemEntity.COMMON_TYPE_ITEM_1,
                                                4,
                                                news
                                            )
                                        )
                                    }
                                }
                            }
                        }
                        // Each bottom ad becomes its own full-width ITEM_4 row, the same as the
                        // middle ads.
                        if (data.belowAdvList != null && data.belowAdvList!!.isEmpty() == false) {
                            for (ad in data.belowAdvList!!) {
                                //底部广告4栏宽
                                mData.add(
                                    BaseMultiItemEntity(
                                        BaseMultiItemEntity.COMMON_TYPE_ITEM_4,
                                        4,
                                        ad
                                    )
                                )
                            }
                        }
                        //安全相册
                        mData.add(
                            BaseMultiItemEntity(
                                BaseMultiItemEntity.COMMON_TYPE_ITEM_0,
                                4,
                                "安全相册"
                            )
                        )
                        if (data.imageList != null && !data.imageList!!.isEmpty()) {
                            // The whole image list is one full-width item, built with the
                            // constructor overload that takes an extra argument, here "".
                            mData.add(
                                BaseMultiItemEntity(
                                    BaseMultiItemEntity.COMMON_TYPE_ITEM_5,
                                    4,
                                    data.imageList!!,
                                    ""
                                )
                            )

                        }
                        //视频讲解
                        mData.add(
                            BaseMultiItemEntity(
                                BaseMultiItemEntity.COMMON_TYPE_ITEM_0,
                                4,
                                "视频讲解"
                            )
                        )
                        //推荐视频list
                        if (data.courseList != null && !data.courseList!!.isEmpty()) {
                            // Each course adds two entries, a video row and a spacer row, so three
                            // courses add six items to mData.
                            for (bean in data.courseList!!) {
                                mData.add(
                                    BaseMultiItemEntity(
                                        BaseMultiItemEntity.COMMON_TYPE_ITEM_6,
                                        4,
                                        bean
                                    )
                                )
                                //视频条目底部的空白分割图
                                mData.add(
                                    BaseMultiItemEntity(
                                        BaseMultiItemEntity.COMMON_TYPE_ITEM_10,
                                        4,
                                        ""
                                    )
                                )
                            }
                        }
                        //线上商城
                        mData.add(
                            BaseMultiItemEntity(
                                BaseMultiItemEntity.COMMON_TYPE_ITEM_0,
                                4,
                                "线上商城"
                            )
                        )
                        //推荐商品list
                        if (data.productList != null && !data.productList!!.isEmpty()) {
                            for (bean in data.productList!!) {
                                // Products use LIST_COLUMN_SPAN_SIZE_TWO instead of the full 4
                                // spans, so more than one product can share a grid row.
                                mData.add(
                                    BaseMultiItemEntity(
                                        BaseMultiItemEntity.COMMON_TYPE_ITEM_7,
                                        BaseMultiItemEntity.LIST_COLUMN_SPAN_SIZE_TWO,
                                        bean
                                    )
                                )
                            }
                        }
                        //Item条目11
                        mData.add(
                            BaseMultiItemEntity(
                                BaseMultiItemEntity.COMMON_TYPE_ITEM_11,
                                4
                            )
                        )
                        // This swaps the adapter's list for the newly built mData; from here on
                        // the span lookup in initView reads columnSize from the new items.
                        adapter?.setNewData(mData)

                    }
                }
            })
    }

    /**
     * Written by each successful response and read by the headline click listener in initClick.
     */
    var headNewsId = ""//头条新闻id

    /**
     * 顶部轮播图
     */
    fun addTopBanner(mBannerList: ArrayList<Banner>?) {
        // The !! makes a non-null list a precondition; the one caller shown only calls this after
        // its own null check, and an empty list returns before the banner is touched.
        if (mBannerList!!.isEmpty()) {
            return
        }
        // Auto-turning every 5000 ms and the dot indicators are set only when there are at least
        // two banners; a single banner stays still and has no dots.
        if (mBannerList.size > 1) {
            mCbMain.startTurning(5000)
            mCbMain.setPageIndicator(intArrayOf(R.drawable.banner_dot_normal, R.drawable.banner_dot_focus))
        }
        // The item click listener looks up the clicked banner by position in mBannerList and
        // passes it to OpenHander together with the fragment's context.
        mCbMain.setPages(CBViewHolderCreator { BannerHolderView() }, mBannerList)
            .setOnItemClickListener { position ->
                if (mBannerList[position] != null) {
                    OpenHander().bannerIntent(mBannerList[position], mContext)
                }
            }
            .setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                }

                override fun onPageSelected(position: Int) {
                }
            })
    }
}
