// Stands for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.api.RefreshLayout (library not served by a
// registry): the pull-to-refresh / load-more container as the screens see it. Implemented by SmartRefreshLayout.
package com.scwang.smartrefresh.layout.api;

import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public interface RefreshLayout {
    RefreshLayout setOnRefreshListener(OnRefreshListener listener);

    RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener);

    /** Ends a refresh: the header closes. */
    RefreshLayout finishRefresh(boolean success);

    /** Ends a load-more, so the next one can start. */
    RefreshLayout finishLoadMore(boolean success);

    /** Ends a load-more and stops further ones until {@link #setNoMoreData(boolean)} false. */
    RefreshLayout finishLoadMoreWithNoMoreData();

    RefreshLayout setNoMoreData(boolean noMoreData);
}
