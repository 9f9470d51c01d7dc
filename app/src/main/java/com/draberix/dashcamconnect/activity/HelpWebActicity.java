/*
 * Shows a single web page in a WebView under a title bar whose left button closes the screen; both
 * the page address and the title come from intent extras that are read once in initView.
 */
package com.draberix.dashcamconnect.activity;

import android.view.View;
import android.webkit.WebView;

import butterknife.BindView;

import cn.draberix.base.basemodel.base.BaseActivity;

import com.draberix.dashcamconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * 帮助页面: shows the page HelpActivity passes as "path" under the title passed as "title".
 */
public class HelpWebActicity extends BaseActivity {

    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;

    @BindView(R.id.id_webview)
    WebView webView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_web;
    }

    @Override
    protected void initView() {
        // When the "title" extra is missing, getStringExtra gives null and the title text shows
        // empty.
        titlebar.getCenterTextView().setText(getIntent().getStringExtra("title"));
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        // Loads whatever string the "path" extra carries, as given.
        webView.loadUrl(getIntent().getStringExtra("path"));
    }
}
