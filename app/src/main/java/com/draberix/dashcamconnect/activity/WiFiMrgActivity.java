/*
 * Edits the camera's Wi-Fi name and password over one of two protocols, chosen by
 * GlobalData.CAM_CATEGORY. For AMBA the screen takes over the socket's reply listener in initView
 * and gives it back in finish; save sends the name, and onReadResponse chains the password request
 * before ending in showResult. For NTK the current values are read, and new ones written, on
 * ThreadPool threads; on success a reconnect follows, and showResult then runs on the UI thread.
 * The wait dialog and mPassword are shared by both paths and reset in showResult.
 */
package com.draberix.dashcamconnect.activity;

import android.view.View;
import android.widget.EditText;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.utils.ThreadPool;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.tortetec.nvtkit.NVTKitModel;
import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.app.App;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.Map;

import net.draberix.avapis.AvApis;
import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.GlobalData;
import net.draberix.avapis.command.JsonMrg;
import net.draberix.avapis.interfacies.IResultsListen;

import org.json.JSONException;

/**
 * Changes the camera's Wi-Fi name and password. AMBA: two msg 1538 requests, the name (AP_SSID)
 * and then, once the camera has accepted it, the password (AP_PASSWD) if one is typed. NTK: read
 * with 3029, set with 3003 and 3004, applied with 3018. The screen closes once the camera has taken both.
 */
public class WiFiMrgActivity extends BaseActivity implements IResultsListen {

    private CommonTitleBar titlebar;
    private EditText id_et_wifi_name;
    private EditText id_et_wifi_pwd;
    /**
     * Non-null only while a request is pending; showWaitDialog and hideWaitDialog use it as the
     * busy flag.
     */
    private QMUITipDialog tipDialog;

    /**
     * AMBA: the password still to send once the camera has accepted the name.
     */
    private String mPassword;

    /**
     * AMBA: the screen below, which gets the camera's replies back when this one closes.
     */
    private IResultsListen mPreviousListen;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wifi_mrg;
    }

    @Override
    protected void initView() {
        titlebar = findViewById(R.id.titlebar);
        id_et_wifi_name = findViewById(R.id.id_et_wifi_name);
        id_et_wifi_pwd = findViewById(R.id.id_et_wifi_pwd);

        titlebar.getCenterTextView().setText(getIntent().getStringExtra("title"));
        titlebar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
                    finish();
                }
            }
        });
        findViewById(R.id.id_btn_wifi_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            // Must be read before setIResultsListen replaces it.
            mPreviousListen = AvApis.getOkSocketMrg().getIResultsListen();
            AvApis.getOkSocketMrg().setIResultsListen(this);
            // The phone is on the camera's Wi-Fi, so its name is the one the phone joined.
            id_et_wifi_name.setText(App.getWiFiSSID());
        } else if (GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    final Map wifi = NVTKitModel.qrySSID();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // qrySSID can return null, and then both fields stay as they were.
                            if (wifi != null) {
                                id_et_wifi_name.setText((String) wifi.get("ssid"));
                                id_et_wifi_pwd.setText((String) wifi.get("passphrase"));
                            }
                        }
                    });
                }
            });
        }
    }

    private void save() {
        // Both values are trimmed, so leading or trailing spaces never reach the camera.
        final String name = id_et_wifi_name.getText().toString().trim();
        final String password = id_et_wifi_pwd.getText().toString().trim();
        showWaitDialog();
        if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            // An empty password is kept as null, so onReadResponse stops after the name and never
            // sends AP_PASSWD.
            mPassword = password.isEmpty() ? null : password;
            // A false return means the request did not go out, so no reply will come and the
            // failure is shown at once.
            if (!AvApis.getOkSocketMrg().setWifiSettings("AP_SSID", name)) {
                showResult(false);
            }
        } else if (GlobalData.CAM_CATEGORY == CamEnum.NTK) {
            ThreadPool.execute(new Runnable() {
                @Override
                public void run() {
                    // Because && short-circuits, the password is set only after the name call
                    // returns non-null; a null from either call counts as failure.
                    final boolean isSuccess = NVTKitModel.netSetSSID(name) != null
                            && NVTKitModel.netSetPassword(password) != null;
                    if (isSuccess) {
                        // The reconnect is requested only once both values have been accepted.
                        NVTKitModel.netReConnect();
                    }
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Switches back to the UI thread because showResult touches the dialog
                            // and may finish the activity.
                            showResult(isSuccess);
                        }
                    });
                }
            });
        }
    }

    /**
     * AMBA replies to the Wi-Fi requests (msg 1538): rval 0 is accepted.
     */
    @Override
    public void onReadResponse(int cmd, String data, Object extend) {
        // Other replies on the shared socket are ignored.
        if (cmd != 1538) {
            return;
        }
        boolean isSuccess = false;
        try {
            // Only an Integer equal to 0 counts as accepted; a missing rval or a value of another
            // type counts as failure.
            isSuccess = Integer.valueOf(0).equals(JsonMrg.parseJSON2Map(data).get("rval"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (isSuccess && mPassword != null) {
            // mPassword is cleared before sending, so the AP_PASSWD reply, also msg 1538, ends the
            // chain instead of sending the password again.
            String password = mPassword;
            mPassword = null;
            if (AvApis.getOkSocketMrg().setWifiSettings("AP_PASSWD", password)) {
                return;
            }
            // The password request did not go out, so no second reply is awaited.
            isSuccess = false;
        }
        showResult(isSuccess);
    }

    private void showResult(boolean isSuccess) {
        // Cleared here so that a late reply cannot start a password send after the result has been
        // shown.
        mPassword = null;
        hideWaitDialog();
        if (isSuccess) {
            showToast(getString(R.string.common_set_success));
            finish();
        } else {
            showToast(getString(R.string.common_set_failure));
        }
    }

    private void showWaitDialog() {
        // Repeated taps while a request is pending reuse the open dialog instead of stacking a new
        // one.
        if (tipDialog == null) {
            tipDialog = new QMUITipDialog.Builder(this)
                    .setIconType(QMUITipDialog.Builder.ICON_TYPE_LOADING)
                    .setTipWord(getString(R.string.wifi_setting))
                    .create();
            tipDialog.show();
        }
    }

    private void hideWaitDialog() {
        if (tipDialog != null) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }

    @Override
    public void finish() {
        if (GlobalData.CAM_CATEGORY == CamEnum.AMBA) {
            // SetActivity, still below, registers for replies only in its initView.
            AvApis.getOkSocketMrg().setIResultsListen(mPreviousListen);
        }
        super.finish();
    }
}
