// Stand-in for the SmartRefreshLayout 1.x library (not served by any registry): called on the main
// thread when loading more starts (a pull up at the end of the content).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {

    void onLoadMore(RefreshLayout refreshLayout);
}
