package com.draleria.common.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.common.R;
import com.draleria.common.util.PageController;
import com.draleria.common.util.RefreshPagingLists;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉刷新、上拉加载更多的列表界面基类。
 * The layout (getViewLayoutId) must hold @id/recyclerView1 and a SwipeRefreshLayout @id/swipeRefresh.
 * The subclass creates mAdapter over mList in setLayoutManagerAndAdapter() and fetches the page
 * mPageController.getCurrentPage() in searchForMore(), then hands the rows to loadData().
 * A swipe reloads from page 1, load-more asks for the next page, and the first page starts on create.
 * Written in Java so that callers can use both mAdapter = … and setMAdapter(…) / getMAdapter().
 */
public abstract class RefreshPagingBaseActivity<T, A extends BaseQuickAdapter<T, BaseViewHolder>> extends BaseActivity {

    protected A mAdapter;
    protected ArrayList<T> mList = new ArrayList<>();
    protected RecyclerView mRecyclerView1;
    protected SwipeRefreshLayout mSwipeRefresh;
    protected PageController mPageController = new PageController();

    public abstract int getMLayoutResId();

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

    /**
     * 标题等数据初始化
     */
    public abstract void initData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRecyclerView1 = findViewById(R.id.recyclerView1);
        mSwipeRefresh = findViewById(R.id.swipeRefresh);
        initExtraView();
        setLayoutManagerAndAdapter();
        initData();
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
        RefreshPagingLists.loadData(mPageController, mAdapter, mRecyclerView1, mList, list);
    }

    public void displayContent() {
        stopRefreshing();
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
