/*
 * Shows a title bar with a fixed title and right-hand label above a bound text field. initView
 * only sets up the title bar, whose listener closes the screen.
 */
package com.draberix.dashcamconnect.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import cn.draberix.base.basemodel.base.BaseActivity;

import com.draberix.dashcamconnect.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class NumberPlateActivity extends BaseActivity {

    @BindView(R.id.titlebar) CommonTitleBar titlebar;
    @BindView(R.id.id_td_text) EditText id_td_text;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_number_plate;
    }

    @Override
    protected void initView() {
        initControls();
    }

    private void initControls() {
        // The texts are set in code after binding, so they replace whatever the layout declares.
        titlebar.getCenterTextView().setText("车牌");
        titlebar.getRightTextView().setText("保存");
        // The listener receives the action code of the tapped title-bar part, and the switch below
        // acts on it.
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    // Only the left button closes the screen. Any other action falls through and is
                    // ignored.
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        finish();
                        break;
                }
            }
        });
    }
}
