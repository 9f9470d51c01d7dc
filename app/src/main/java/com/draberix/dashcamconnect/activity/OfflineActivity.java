/*
 * Polls the network gateway on a background Timer while the screen is in the foreground, and moves
 * to ConnectionActivity once the gateway matches the camera's address. onResume starts the poll
 * and onPause cancels it, so no polling runs while the screen is paused. Each tick reads the
 * gateway on the timer thread and stores the result in isConnect. It then posts the title update
 * and the navigation to the UI thread.
 */
package com.draberix.dashcamconnect.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.utils.LogUtil;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.app.App;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Timer;
import java.util.TimerTask;

import net.draberix.avapis.command.GlobalData;

/**
 * While resumed, checks the gateway address every 2 s. Once it equals GlobalData.AMBA_DEFAULTE_IP,
 * this screen replaces itself with ConnectionActivity, which connects and opens LiveActivity.
 */
public class OfflineActivity extends BaseActivity {


    /**
     * Null whenever no poll is running. startTimer and stopTimer use it as the running flag.
     */
    private Timer mTimer = null;
    private ConnectTimer mConnectTimer;
    /**
     * Written on the timer thread and read in the runnable posted to the UI thread.
     */
    private boolean isConnect;
    @BindView(R.id.titlebar) CommonTitleBar titlebar;
    @BindView(R.id.id_btn_enter_dvr) Button id_btn_enter_dvr;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect;
    }

    @Override
    protected void initView() {
        initControls();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        stopTimer();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initControls() {

        titlebar.getCenterTextView().setText("连接记录仪");
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                switch (action) {
                    case CommonTitleBar.ACTION_LEFT_BUTTON:
                        finish();
                        break;
                }
            }
        });
    }

    class ConnectTimer extends TimerTask {
        @Override
        public void run() {
            // The gateway lookup runs on the timer thread. Only the view changes and the
            // navigation are posted to the UI thread.
            isConnect = checkConnectState();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isConnect) {
                        titlebar.getCenterTextView().setText("连接记录仪");
                    }
                    else {
                        titlebar.getCenterTextView().setText("正在建立连接");
                        startThenKill(ConnectionActivity.class);
                    }
                }
            });
        }
    }

    private boolean checkConnectState() {
        // Only the first address from App.getGateWayIP is compared.
        String gateway = App.getGateWayIP(this)[0];
        LogUtil.d("gateway:" + gateway);
        // A null or empty gateway counts as not connected, because TextUtils.isEmpty covers both.
        return !TextUtils.isEmpty(gateway) && gateway.equals(GlobalData.AMBA_DEFAULTE_IP);
    }

    private void startTimer() {
        // The guard keeps a single timer, so repeated onResume calls do not stack pollers.
        if (mTimer == null) {
            mTimer = new Timer();
            mConnectTimer = new ConnectTimer();
            // A delay of 0 runs the first check at once, then every 2,000 ms.
            mTimer.schedule(mConnectTimer, 0, 2000);
        }
    }

    private void stopTimer() {
        if (mTimer != null) {
            // Timer.cancel stops future runs but not one already executing, so a tick in progress
            // can still post its UI update after pause.
            mTimer.cancel();
            mTimer = null;
            mConnectTimer.cancel();
            mConnectTimer = null;
        }
    }
}
