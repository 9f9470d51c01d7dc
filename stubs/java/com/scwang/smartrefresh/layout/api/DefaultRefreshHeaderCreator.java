// Stand-in for the SmartRefreshLayout 1.x library (not served by any registry): makes the header of
// each refresh layout built after SmartRefreshLayout.setDefaultRefreshHeaderCreator.
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

public interface DefaultRefreshHeaderCreator {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}
