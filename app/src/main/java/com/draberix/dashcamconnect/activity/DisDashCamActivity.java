/*
 * Tells the user the camera connection is being dropped, in a dialog that touching outside cannot
 * close. Pressing its only button disconnects the socket manager held by AvApis and returns to
 * MainActivity through AppManager. The back key also returns to MainActivity, but it does not call
 * disconnect.
 */
package com.draberix.dashcamconnect.activity;

import cn.draberix.base.basemodel.base.BaseActivity;
import cn.draberix.base.basemodel.utils.AppManager;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;
import com.draberix.dashcamconnect.R;

import net.draberix.avapis.AvApis;

/**
 * 断开Dash Cam连接
 */
public class DisDashCamActivity extends BaseActivity {

    /**
     * Kept across onStart calls so the isShowing check can tell whether a prompt is already on
     * screen.
     */
    private QMUIDialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_disconnect_cam;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Built on every onStart unless it is still showing, so the prompt shows again each time
        // this screen comes back into view; touching outside does not dismiss it.
        if (mDialog != null && mDialog.isShowing()) return;
        mDialog = new QMUIDialog.MessageDialogBuilder(this)
                .setTitle(getString(R.string.dialog_prompt))
                .setMessage(getString(R.string.common_disconnect))
                .addAction(getString(R.string.common_know), new QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog dialog, int index) {
                        // 断开socket
                        AvApis.getOkSocketMrg().disconnect();
                        // The socket is disconnected before returning to MainActivity, so the main
                        // screen comes back after the connection has been closed.
                        finishCamActivity();
                        dialog.dismiss();
                    }
                })
                .setCanceledOnTouchOutside(false)
                .create();
        mDialog.show();
    }

    @Override
    public void onBackPressed() {
        finishCamActivity();
    }

    /**
     * Shared by the dialog button and the back key, so both paths return to the same screen.
     */
    private void finishCamActivity() {
        AppManager.instance.returnToActivity(MainActivity.class);
    }
}
