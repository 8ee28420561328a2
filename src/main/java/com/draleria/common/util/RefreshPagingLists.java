package com.draleria.common.util;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.draleria.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The list rules that RefreshPagingBaseActivity and RefreshPagingBaseFragment share.
 */
public final class RefreshPagingLists {

    private RefreshPagingLists() {
    }

    /**
     * 第一页替换列表，之后的页追加；最后一页结束加载更多；列表为空时显示空视图
     */
    public static <T> void loadData(PageController page, BaseQuickAdapter<T, ?> adapter, RecyclerView recyclerView,
                                    ArrayList<T> mList, List<T> list) {
        // mList stays the adapter's list; a subclass may also fill mList itself and pass it here.
        if (list != mList) {
            if (page.isFirstPage()) mList.clear();
            if (list != null) mList.addAll(list);
        }
        adapter.setNewData(mList);
        if (page.getCurrentPage() >= page.getTotalPages()) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }
        ensureEmptyView(adapter, recyclerView);
    }

    /**
     * 没有新数据时结束加载状态：第一页则清空列表并显示空视图，之后的页结束加载更多
     */
    public static <T> void displayContent(PageController page, BaseQuickAdapter<T, ?> adapter, RecyclerView recyclerView,
                                          ArrayList<T> mList) {
        if (page.isFirstPage()) {
            mList.clear();
            adapter.setNewData(mList);
        }
        adapter.loadMoreEnd();
        ensureEmptyView(adapter, recyclerView);
    }

    public static void showDivider(RecyclerView recyclerView) {
        DividerItemDecoration divider = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        divider.setDrawable(ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.drawable_divider_line));
        recyclerView.addItemDecoration(divider);
    }

    /**
     * The empty view is set at the first reply, so it never shows before anything has loaded;
     * the adapter shows it whenever its list is empty.
     */
    private static void ensureEmptyView(BaseQuickAdapter<?, ?> adapter, RecyclerView recyclerView) {
        if (adapter.getEmptyView() == null) {
            adapter.setEmptyView(LayoutInflater.from(recyclerView.getContext())
                    .inflate(R.layout._loading_layout_empty, recyclerView, false));
        }
    }
}
