/*
 * Polls the phone's Wi-Fi gateway once a second to see whether a dash camera's network is still
 * joined, and reacts as soon as it is not. onCreate starts the timer and onDestroy cancels it.
 * Each tick runs checkConnectState on the timer's own thread. A match against either known camera
 * address also records the camera family in the shared GlobalData. The first failed check stops
 * the timer and the service, then opens the disconnect screen.
 */
package com.draberix.dashcamconnect.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import cn.draberix.base.basemodel.utils.AppManager;

import com.draberix.dashcamconnect.activity.DisDashCamActivity;
import com.draberix.dashcamconnect.activity.MainActivity;
import com.draberix.dashcamconnect.app.App;

import java.util.Timer;
import java.util.TimerTask;

import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.GlobalData;

public class WiFiStateService extends Service {

    public WiFiStateService() {
    }

    private Timer mTimer;

    @Override
    public void onCreate() {
        super.onCreate();
        startTimer();
    }

    /**
     * 启动定时器
     */
    private void startTimer() {
        // The null check keeps a repeated onCreate from starting a second polling thread.
        if (mTimer == null) {
            mTimer = new Timer();
            // The first check runs after one second, then every second until cancelled.
            mTimer.schedule(new ConnectCheckTask(), 1000, 1000);
        }
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    }

    /**
     * 定时器类
     */
    class ConnectCheckTask extends TimerTask {
        @Override
        public void run() {
            if (!checkConnectState()) {

                // Cancelling before the activity starts means later ticks cannot open the
                // disconnect screen a second time.
                stopTimer();
                stopSelf();

                Intent intent = new Intent();
                // A Service has no task of its own, so starting an activity from it needs
                // NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(WiFiStateService.this, DisDashCamActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * 判断wifi是否是连接狀态
     */
    private boolean checkConnectState() {
        // Only the first element of the returned array is used as the gateway address.
        String ipAdress = App.getGateWayIP(this)[0];

        if (TextUtils.isEmpty(ipAdress)) {
            return false;
        }
        if (ipAdress.equals(GlobalData.AMBA_DEFAULTE_IP) || ipAdress.equals(GlobalData.NTK_DEFAULTE_IP)) {
            // Sets the camera family on every successful tick as a side effect, so GlobalData
            // follows whichever network is joined.
            if(ipAdress.equals(GlobalData.AMBA_DEFAULTE_IP))
            {
                GlobalData.CAM_CATEGORY = CamEnum.AMBA;
            }else
            if(ipAdress.equals(GlobalData.NTK_DEFAULTE_IP))
            {
                GlobalData.CAM_CATEGORY = CamEnum.NTK;
            }
            return true;
        }

        return false;
    }

    private void finishCamActivity() {
            AppManager.instance.returnToActivity(MainActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer thread from outliving the service when it is stopped
        // from outside.
        stopTimer();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
