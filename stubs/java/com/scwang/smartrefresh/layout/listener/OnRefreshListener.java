// Stands for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.listener.OnRefreshListener (library not served
// by a registry): told when the user pulls the content down past the top.
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
