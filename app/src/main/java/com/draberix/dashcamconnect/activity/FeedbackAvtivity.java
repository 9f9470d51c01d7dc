/*
 * Shows device and app diagnostics for feedback as JSON text. initView first wires the title bar,
 * whose left button finishes the activity. It then calls getFeedbackBean, which collects the phone
 * brand, model, system version, screen size, app version, error code and Wi-Fi SSID into a new
 * FeedbackBean, and it puts JsonUtils' serialization of that bean into the TextView.
 */
package com.draberix.dashcamconnect.activity;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.utils.JsonUtils;
import cn.draberix.base.basemodel.utils.PhoneUtil;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.app.App;
import com.draberix.dashcamconnect.bean.FeedbackBean;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class FeedbackAvtivity extends BaseActivity {

    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;

    @BindView(R.id.id_feedback_info)
    TextView id_feedback_info;

    private FeedbackBean feedbackBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initView() {

        initControls();

        // The text is built once here, so values that change while the screen is open are not
        // reflected until it is created again.
        id_feedback_info.setText(JsonUtils.serialize(getFeedbackBean()));
    }

    private void initControls() {
        TextView textView = titlebar.getCenterTextView();
        textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textView.setText(getString(R.string.about_feedback));

        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action != CommonTitleBar.ACTION_LEFT_BUTTON) {
                    return;
                }
                FeedbackAvtivity.this.finish();
            }
        });
    }

    public FeedbackBean getFeedbackBean() {
        // A new bean is built on every call, so each call reads the current values.
        FeedbackBean feedbackBean = new FeedbackBean();

        feedbackBean.phoneBrand = PhoneUtil.getBrand();
        feedbackBean.phoneModel = PhoneUtil.getModel();
        feedbackBean.phoneSystem = PhoneUtil.getVersion();
        // Width and height go into one string, for example a 1080 by 1920 screen gives
        // "w:1080,h:1920".
        feedbackBean.phoneScreen = String.format("w:%d,h:%d",
                PhoneUtil.getInstance(this).getScreenWidth(), PhoneUtil.getInstance(this).getScreenHeight());
        feedbackBean.appVersion = App.getVerName(this);
        // Stored as text like the other fields, so the serialized JSON holds it as a string.
        feedbackBean.errorCode = String.valueOf(App.getErrorCode());
        feedbackBean.wifiSSID = App.getWiFiSSID();

        return feedbackBean;
    }
}
