// Stand-in for the SmartRefreshLayout 1.x library (not served by any registry): the view a refresh
// layout shows under its content while it loads more.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

public interface RefreshFooter {

    /** The view the layout adds under its content. */
    View getView();

    /** Colours (not resource ids): the first is the background, the second the text colour. */
    void setPrimaryColors(int... colors);
}
