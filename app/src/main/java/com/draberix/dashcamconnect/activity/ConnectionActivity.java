/*
 * Waits for the phone to reach a dashcam's network, picks the camera family from the gateway
 * address or the Wi-Fi name, and hands over to the live screen. onStart launches a checkGateway
 * thread that polls checkConnectState about once a second and then runs initAvapis. The result
 * goes back to the UI thread, which either calls startSession or shows a failure toast and
 * finishes, and onStop interrupts the thread. For AMBA cameras the flow continues later in
 * onReadResponse, which fetches device info, parses it, and sets client info and the camera clock
 * before moving on. NTK and HISILICON_CDV04 cameras move on straight from startSession.
 */
package com.draberix.dashcamconnect.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.utils.AppManager;
import cn.draberix.base.basemodel.utils.JsonUtils;
import cn.draberix.base.basemodel.utils.LogUtil;

import com.google.gson.JsonSyntaxException;
import com.tortetec.util.Util;
import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.app.App;
import com.draberix.dashcamconnect.service.WiFiStateService;
import com.draberix.dashcamconnect.utils.WiFiMrg;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import net.draberix.avapis.AvApis;
import net.draberix.avapis.NTKAvApis;
import net.draberix.avapis.bean.DeviceInfoAB;
import net.draberix.avapis.bean.DeviceInfoMrg;
import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.GlobalData;
import net.draberix.avapis.interfacies.IResultsListen;

import pl.droidsonroids.gif.GifImageView;

/**
 * 进入行车记录仪
 */
public class ConnectionActivity extends BaseActivity implements IResultsListen {
    /**
     * Retry limit for the gateway poll. loopSec counts failed checks and the loop stops once it
     * exceeds 8, so at most 10 checks are made, with 9 one-second sleeps between them.
     */
    private static final int WAIT_TIME_SEC = 8;
    @BindView(R.id.titlebar)
    CommonTitleBar titlebar;
    @BindView(R.id.id_img_connect)
    GifImageView id_img_connect;
    @BindView(R.id.id_btn_enter_dvr)
    Button id_btn_enter_dvr;

    /**
     * Current polling thread. It is null when no thread runs, which lets startCheckGateway create
     * a fresh one after each stop.
     */
    private checkGateway mCheckGateway;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_connect;
    }

    @Override
    protected void initView() {
        initControls();
    }

    @Override
    protected void onStart() {
        super.onStart();
        startCheckGateway();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止循环获取网关IP 地址
        stopCheckGateway();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void initControls() {
        titlebar.getCenterTextView().setText(getString(R.string.connect_are_connected));
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
    }


    class checkGateway extends Thread {
        /**
         * Written on the worker thread and read inside the UI Runnable that the thread posts.
         */
        boolean isConnect;

        @Override
        public void run() {
            super.run();
            try {
                int loopSec = 0;
                while (!this.isInterrupted()) {
                    // After a successful check, isConnect ends up as whatever initAvapis returns,
                    // which is false for an unknown camera family.
                    if (checkConnectState()) {
                        this.isConnect = true;
                        this.isConnect = initAvapis();
                        break;
                    } else {
                        if (loopSec > WAIT_TIME_SEC) {
                            break;
                        }
                        loopSec++;
                    }
                    Thread.sleep(1000);
                }
                // An interrupt from onStop that arrives before this sleep ends makes a sleep
                // throw. The catch below swallows the exception, and the UI callback is never
                // posted.
                Thread.sleep(200);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Failure covers both running out of retries and an unrecognised camera;
                        // in either case the screen closes with a toast.
                        if (checkGateway.this.isConnect) {
                            titlebar.getCenterTextView().setText(ConnectionActivity.this.getString(R.string.connect_are_connected));
                            id_btn_enter_dvr.setVisibility(View.GONE);
                            startSession();
                        } else {
                            id_btn_enter_dvr.setVisibility(View.GONE);
                            titlebar.getCenterTextView().setText(ConnectionActivity.this.getString(R.string.connect_dashcam));
                            ConnectionActivity.this.showToast(ConnectionActivity.this.getString(R.string.connect_failure));
                            ConnectionActivity.this.finish();
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private boolean checkConnectState() {
        // Only the first entry of the gateway array is used.
        String address_Ip = App.getGateWayIP(this)[0];
        LogUtil.d("address ip:" + address_Ip);
        if (!TextUtils.isEmpty(address_Ip)) {
            // Known default gateways map directly to a camera family, and the error code is set to
            // 2 only on this path.
            if (address_Ip.equals(GlobalData.AMBA_DEFAULTE_IP) || address_Ip.equals(GlobalData.NTK_DEFAULTE_IP)) {
                if (address_Ip.equals(GlobalData.AMBA_DEFAULTE_IP)) {
                    GlobalData.CAM_CATEGORY = CamEnum.AMBA;
                } else if (address_Ip.equals(GlobalData.NTK_DEFAULTE_IP)) {
                    GlobalData.CAM_CATEGORY = CamEnum.NTK;
                }
                App.setErrorCode(2);
                return true;
            } else if (address_Ip.equals("0.0.0.0")) {
                if (WiFiMrg.getWIFISSID(this).contains("himc_ap")) {
                    GlobalData.CAM_CATEGORY = CamEnum.HISILICON_CDV04;
                    guessDeviceIP();
                    return true;
                }
            }
        }
        return false;
    }


    private void startCheckGateway() {
        // Keeps a second thread from starting if onStart runs while one is still active.
        if (null == mCheckGateway) {
            mCheckGateway = new checkGateway();
            mCheckGateway.start();
        }
    }

    private void stopCheckGateway() {
        if (null != mCheckGateway) {
            mCheckGateway.interrupt();
            // Nulled so the next onStart creates a new thread, since a Thread object cannot be
            // started twice.
            mCheckGateway = null;
        }
    }


    private boolean initAvapis() {
        String gateway = App.getGateWayIP(this)[0];
        AvApis avApis = AvApis.getOkSocketMrg();
        // This activity receives the socket's responses in onReadResponse.
        avApis.setIResultsListen(this);
        boolean isConnect = true;
        if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            // AMBA socket setup and connect are posted to the UI thread, so returning true here
            // only means the setup was queued.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    avApis.configOkSocket(gateway, GlobalData.AMBA_PORT, 1024, App.isApkInDebug(ConnectionActivity.this));
                    avApis.connect();
                }

            });

        } else if (GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            // For NTK, both NTK helpers are pointed at the gateway, the camera version is read,
            // and the phone's date and time are pushed to the camera.
            Util.setDeciceIP(gateway);
            NTKAvApis.getNTKAvApis().setIP(gateway);

            if (GlobalData.CAM_CATEGORY == CamEnum.NTK) {
                GlobalData.NTK_CAM_VERSION = NTKAvApis.getNTKAvApis().getVersion();
                NTKAvApis.getNTKAvApis().setDate();
                NTKAvApis.getNTKAvApis().setTime();
            }
        } else if (GlobalData.CAM_CATEGORY == CamEnum.HISILICON_CDV04) {
            // 无需额外配置
        } else {
            // An unknown family is reported as a failed connection.
            isConnect = false;
        }
        return isConnect;
    }


    private void startSession() {
        // Runs for every family, but its result is checked only for AMBA. On AMBA success nothing
        // more happens here, and the next step waits for onReadResponse.
        boolean isSuccess = AvApis.getOkSocketMrg().startSession();
        if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            if (!isSuccess) {
                showToast(getString(R.string.connect_failure));
                finish();
            }
        } else if (GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            skipAndStartService();
        } else if (GlobalData.CAM_CATEGORY == CamEnum.HISILICON_CDV04) {
            startThenKill(LiveActivity.class);
        }
    }

    private void guessDeviceIP() {
    }


    private void setClntInfo() {
        // Registers a TCP client with a fixed address literal.
        AvApis.getOkSocketMrg().setClntInfo("TCP", "192.168.42.5");
    }

    private void setCameraTime() {
        Date date = new Date();
        // The camera clock is set from the phone's local time in the 24-hour yyyy-MM-dd HH:mm:ss
        // form.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        AvApis.getOkSocketMrg().setSetting("camera_clock", sdf.format(date));
    }

    private void getDevInfo() {
        // Only a failed request is reported here; the reply arrives later through onReadResponse.
        boolean isSuccess = AvApis.getOkSocketMrg().getDevInfo();
        if (!isSuccess) {
            showToast(getString(R.string.connect_info_failure));
        }
    }

    private void skipAndStartService() {//判断wifi连接服务的状态，跳转
        // The service is started only when it is not yet running; the screen is left either way.
        boolean isServiceRunning = AppManager.instance.isServiceRunning(this, "com.draberix.dashcamconnect.service.WiFiStateService");
        // WiFiStateService is looked up by its full class name as a string, so moving or renaming
        // the class means changing that string too.
        if (!isServiceRunning) {
            startService(new Intent(ConnectionActivity.this, WiFiStateService.class));
        }
        startThenKill(LiveActivity.class);
    }

    @Override
    public void onReadResponse(int type, String data, Object object) {
        // Only these two response types are handled; any other type is ignored.
        switch (type) {
            // 请求设备信息
            case 257: {
                getDevInfo();
            }
            break;

            // 设备信息返回
            case 11: {
                // On a good parse the order is client info, camera clock, then the service and
                // screen change. On a bad parse the user sees a toast and stays on this screen.
                boolean isSuccess = ambaInfoParse(data);
                if (isSuccess) {
                    setClntInfo();
                    setCameraTime();
                    skipAndStartService();
                } else {
                    showToast(getString(R.string.connect_info_failure));
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * 解析得到数据
     *
     * @param ambaJson 设备信息 JSON
     * @return 是否解析成功
     */
    private boolean ambaInfoParse(String ambaJson) {
        try {
            // Stores the parsed info in the shared DeviceInfoMrg instance. A JsonSyntaxException
            // leaves the stored info unchanged and returns false.
            DeviceInfoAB mDeviceInfoAB = JsonUtils.deserialize(ambaJson, DeviceInfoAB.class);
            DeviceInfoMrg.getDeviceInfoMrg().setDeviceInfoAB(mDeviceInfoAB);
            return true;
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return false;
    }
}
