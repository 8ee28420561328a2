package com.draleria.common.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.draleria.common.R;
import com.draleria.common.util.PageController;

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

    private View mEmptyView;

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
        mEmptyView = null;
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

    /**
     * 第一页替换列表，之后的页追加；最后一页结束加载更多；列表为空时显示空视图
     */
    public void loadData(List<T> list) {
        if (mAdapter == null) return;
        // mList stays the adapter's list; a subclass may also fill mList itself and pass it here.
        if (list != mList) {
            if (mPageController.isFirstPage()) mList.clear();
            if (list != null) mList.addAll(list);
        }
        mAdapter.setNewData(mList);
        if (mPageController.getCurrentPage() >= mPageController.getTotalPages()) {
            mAdapter.loadMoreEnd();
        } else {
            mAdapter.loadMoreComplete();
        }
        ensureEmptyView();
    }

    /**
     * 没有新数据时结束加载状态：第一页则清空列表并显示空视图，之后的页结束加载更多
     */
    public void displayContent() {
        stopRefreshing();
        if (mAdapter == null) return;
        if (mPageController.isFirstPage()) {
            mList.clear();
            mAdapter.setNewData(mList);
        }
        mAdapter.loadMoreEnd();
        ensureEmptyView();
    }

    public void stopRefreshing() {
        if (mSwipeRefresh != null) mSwipeRefresh.setRefreshing(false);
    }

    public void showDivider(boolean show) {
        if (!show) return;
        DividerItemDecoration divider = new DividerItemDecoration(getMContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(getMContext(), R.drawable.drawable_divider_line));
        mRecyclerView1.addItemDecoration(divider);
    }

    /**
     * The empty view is set at the first reply, so it never shows before anything has loaded;
     * the adapter shows it whenever its list is empty.
     */
    private void ensureEmptyView() {
        if (mEmptyView == null && mRecyclerView1 != null) {
            mEmptyView = LayoutInflater.from(mRecyclerView1.getContext())
                    .inflate(R.layout._loading_layout_empty, mRecyclerView1, false);
            mAdapter.setEmptyView(mEmptyView);
        }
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
