// Stand-in for SmartRefreshLayout 1.x (not served by any registry): combined refresh and load-more callback.
package com.scwang.smartrefresh.layout.listener;

public interface OnRefreshLoadMoreListener extends OnRefreshListener, OnLoadMoreListener {
}
