package com.draberix.dashcamconnect;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.draberix.base.basemodel.utils.JsonUtils;

import com.tortetec.util.Util;

import net.draberix.avapis.AvApis;
import net.draberix.avapis.NTKAvApis;
import net.draberix.avapis.bean.DeviceInfoAB;
import net.draberix.avapis.bean.DeviceInfoMrg;
import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.GlobalData;

import org.robolectric.shadows.ShadowDialog;

import java.util.function.BooleanSupplier;

import standin.camera.StandInCamera;

import static org.robolectric.Shadows.shadowOf;

/**
 * What the app tests share: the state the connect flow leaves for each camera kind, waiting for the
 * app's worker threads, and the dialogs' buttons.
 */
public final class TestUi {

    private TestUi() {
    }

    /** The state ConnectionActivity leaves for an NTK camera. */
    public static void connectNtk(StandInCamera camera) {
        GlobalData.CAM_CATEGORY = CamEnum.NTK;
        Util.setDeciceIP(camera.ntkIp());
        NTKAvApis.getNTKAvApis().setIP(camera.ntkIp());
    }

    /**
     * The state ConnectionActivity leaves for an AMBA camera: the socket, the session and the
     * device info in DeviceInfoMrg; no listener.
     */
    public static void connectAmba(StandInCamera camera) {
        GlobalData.CAM_CATEGORY = CamEnum.AMBA;
        DeviceInfoMrg.getDeviceInfoMrg().setDeviceInfoAB(null);
        AvApis api = AvApis.getOkSocketMrg();
        api.setIResultsListen((cmd, data, extend) -> {
            if (cmd == 257) {
                api.getDevInfo();
            } else if (cmd == 11) {
                DeviceInfoMrg.getDeviceInfoMrg().setDeviceInfoAB(JsonUtils.deserialize(data, DeviceInfoAB.class));
            }
        });
        api.configOkSocket(camera.ambaIp(), GlobalData.AMBA_PORT, 1024, false);
        api.connect();
        await("the AMBA socket", api::isConnect);
        api.startSession();
        await("the device info", () -> DeviceInfoMrg.getDeviceInfoMrg().getDeviceInfoAB() != null);
        api.setIResultsListen(null);
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void await(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clicks the button with this text in the latest dialog (the QMUI dialogs' actions). */
    public static void clickDialogButton(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        Button button = findButton(dialog.getWindow().getDecorView(), text);
        if (button == null) {
            throw new AssertionError("no button '" + text + "' in the latest dialog");
        }
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Button findButton(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = findButton(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
