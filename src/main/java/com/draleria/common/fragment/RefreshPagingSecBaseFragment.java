package com.draleria.common.fragment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 与 RefreshPagingBaseFragment 相同，但不自动加载第一页：the subclass starts the first load itself
 * (e.g. after its second-level labels arrive), so a parent-category load cannot race it.
 */
public abstract class RefreshPagingSecBaseFragment<T, A extends BaseQuickAdapter<T, BaseViewHolder>>
        extends RefreshPagingBaseFragment<T, A> {

    @Override
    public void getDataFromServer() {
    }
}
