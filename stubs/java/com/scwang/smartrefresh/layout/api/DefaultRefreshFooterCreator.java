// Stand-in for the SmartRefreshLayout 1.x library (not served by any registry): makes the footer of
// each refresh layout built after SmartRefreshLayout.setDefaultRefreshFooterCreator.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshFooterCreator {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}
