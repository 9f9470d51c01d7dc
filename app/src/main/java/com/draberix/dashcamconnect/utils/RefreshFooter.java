package com.draberix.dashcamconnect.utils;

import android.content.Context;

import com.draberix.dashcamconnect.R;

/**
 * The footer App's default creator gives every SmartRefreshLayout: the header's line of text, shown
 * by the layout while it loads more.
 */
public class RefreshFooter extends RefreshHeader implements com.scwang.smartrefresh.layout.api.RefreshFooter {

    public RefreshFooter(Context context) {
        super(context);
        setText(R.string.refresh_footer_loading);
    }
}
