// Stand-in for the SmartRefreshLayout 1.x library (not served by any registry): called on the main
// thread when a refresh starts (autoRefresh or a pull down).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(RefreshLayout refreshLayout);
}
