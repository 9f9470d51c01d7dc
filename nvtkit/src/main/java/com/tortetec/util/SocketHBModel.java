package com.tortetec.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.tortetec.nvtkit.NVTKitModel;

/**
 * Sends the heartbeat over the camera's notify socket (TCP 3333) every HB_PERIOD_MS. When a
 * heartbeat cannot be written the link is lost: the handler gets what=1 obj "HB fail" and the
 * heartbeat stops until startSocketHB runs again.
 */
public class SocketHBModel {

    private static final String TAG = "SocketHBModel";
    private static final int HB_PERIOD_MS = 1000;

    private static Handler handler;
    private static SocketHBModel model;
    private static volatile boolean running = false;

    /**
     * Keeps the handler and becomes the kit's heartbeat callback.
     */
    public SocketHBModel(Handler handler) {
        SocketHBModel.handler = handler;
        model = this;
        NVTKitModel.setHBCallback(this);
    }

    /**
     * Opens the notify socket (if it is not open) and starts the periodic heartbeat.
     */
    public static void startSocketHB() {
        if (running) {
            return;
        }
        running = true;
        NVTKitModel.initNotifySocket();
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (running) {
                    try {
                        Thread.sleep(HB_PERIOD_MS);
                    } catch (InterruptedException e) {
                        break;
                    }
                    if (!running) {
                        break;
                    }
                    try {
                        NVTKitModel.sendSockectHB();
                    } catch (NullPointerException e) {
                        // The notify socket never opened.
                        model.onHBReturn();
                    }
                }
            }
        }).start();
    }

    /**
     * Called when the heartbeat could not be sent.
     */
    public void onHBReturn() {
        Log.e(TAG, "HB fail");
        running = false;
        if (handler != null) {
            Message msg = handler.obtainMessage(1, "HB fail");
            handler.sendMessage(msg);
        }
    }
}
