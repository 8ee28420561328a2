package com.draleria.common.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.common.R;
import com.draleria.common.util.PageController;
import com.draleria.common.util.RefreshPagingLists;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载更多的列表 Fragment 基类。
 * The layout (getLayoutId) must hold @id/recyclerView1 and a SwipeRefreshLayout @id/swipeRefresh.
 * initView: getExtraData(), initExtraView(), setLayoutManagerAndAdapter() (which creates mAdapter
 * over mList), then the swipe and load-more listeners. getDataFromServer() loads page 1 unless
 * overridden. The subclass fetches page mPageController.getCurrentPage() in searchForMore() and
 * hands the rows to loadData(): page 1 replaces the list, later pages add to it.
 * Written in Java so that callers can use both mAdapter = … and setMAdapter(…) / getMAdapter().
 */
public abstract class RefreshPagingBaseFragment<T, A extends BaseQuickAdapter<T, BaseViewHolder>> extends BaseFragment {

    protected A mAdapter;
    protected ArrayList<T> mList = new ArrayList<>();
    protected RecyclerView mRecyclerView1;
    protected SwipeRefreshLayout mSwipeRefresh;
    protected PageController mPageController = new PageController();

    /**
     * 参数等数据，在创建视图之前
     */
    public abstract void getExtraData();

    /**
     * 额外的视图初始化，在设置 adapter 之前
     */
    public abstract void initExtraView();

    /**
     * 设置 LayoutManager 和 mAdapter
     */
    public abstract void setLayoutManagerAndAdapter();

    /**
     * 请求 mPageController.getCurrentPage() 页的数据
     */
    public abstract void searchForMore();

    @Override
    public void initView(Bundle savedInstanceState) {
        getExtraData();
        View root = requireView();
        mRecyclerView1 = root.findViewById(R.id.recyclerView1);
        mSwipeRefresh = root.findViewById(R.id.swipeRefresh);
        // The view may be re-created (e.g. in a pager): start again from page 1.
        mPageController.reset();
        initExtraView();
        setLayoutManagerAndAdapter();
        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPageController.nextPage();
                searchForMore();
            }
        }, mRecyclerView1);
    }

    @Override
    public void getDataFromServer() {
        refresh();
    }

    /**
     * 从第一页重新加载
     */
    public void refresh() {
        mPageController.reset();
        searchForMore();
    }

    public void loadData(List<T> list) {
        if (mAdapter == null) return;
        RefreshPagingLists.loadData(mPageController, mAdapter, mRecyclerView1, mList, list);
    }

    public void displayContent() {
        stopRefreshing();
        if (mAdapter == null) return;
        RefreshPagingLists.displayContent(mPageController, mAdapter, mRecyclerView1, mList);
    }

    public void stopRefreshing() {
        if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
    }

    public void showDivider(boolean show) {
        if (show) RefreshPagingLists.showDivider(mRecyclerView1);
    }

    public A getMAdapter() {
        return mAdapter;
    }

    public void setMAdapter(A adapter) {
        mAdapter = adapter;
    }

    public ArrayList<T> getMList() {
        return mList;
    }

    public PageController getMPageController() {
        return mPageController;
    }
}
