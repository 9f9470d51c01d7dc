/*
 * Robolectric tests that drive the NTK settings screens against a StandInCamera, which is started
 * fresh before each test and stopped after it. Setup connects through TestUi.connectNtk and copies
 * the API's reported version into GlobalData, matching the state the connection screen would
 * leave. Each test opens SetNTKActivity through openSettings, acts on it with the row, tap and
 * navigation helpers shared from SettingsAmbaTest, and then checks two things: what the screen
 * shows and what the camera stored, read through camera.ntkSetting. Changes are confirmed by
 * opening a fresh settings screen, so the values shown are read back from the camera rather than
 * kept in the old view.
 */
package com.draberix.dashcamconnect.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.TestUi;

import net.draberix.avapis.NTKAvApis;
import net.draberix.avapis.command.CommandNTKMrg;
import net.draberix.avapis.command.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.camera.StandInCamera;

import static com.draberix.dashcamconnect.activity.SettingsAmbaTest.next;
import static com.draberix.dashcamconnect.activity.SettingsAmbaTest.open;
import static com.draberix.dashcamconnect.activity.SettingsAmbaTest.row;
import static com.draberix.dashcamconnect.activity.SettingsAmbaTest.string;
import static com.draberix.dashcamconnect.activity.SettingsAmbaTest.strings;
import static com.draberix.dashcamconnect.activity.SettingsAmbaTest.tap;
import static com.draberix.dashcamconnect.activity.SettingsAmbaTest.ticked;
import static com.draberix.dashcamconnect.activity.SettingsAmbaTest.titles;
import static com.draberix.dashcamconnect.activity.SettingsAmbaTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** NTK camera settings (SetNTKActivity, its picker and sub-screens) against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class SettingsNtkTest {

    /**
     * The camera belongs to one test only: it is created in connect and stopped in disconnect, so
     * settings changed by one test do not carry into the next.
     */
    private StandInCamera camera;

    /** The state ConnectionActivity leaves for an NTK camera. */
    @Before
    public void connect() throws Exception {
        camera = StandInCamera.start();
        TestUi.connectNtk(camera);
        // The version comes from the connected API, not a fixed value, so the last row can be
        // checked against StandInCamera.NTK_FIRMWARE.
        GlobalData.NTK_CAM_VERSION = NTKAvApis.getNTKAvApis().getVersion();
    }

    @After
    public void disconnect() {
        // The camera is stopped after every test, including failed ones, so the next test starts a
        // new camera with default settings.
        camera.stop();
    }

    /** LiveActivity's startThenKill(SetNTKActivity.class), then 3031 and 3014. */
    private static SetNTKActivity openSettings(Intent intent) {
        SetNTKActivity set = open(SetNTKActivity.class, intent);
        // Rows exist only once the adapter is set, so row and value lookups made right after this
        // call find the loaded list rather than an empty one.
        TestUi.await("the settings list", () -> set.mRecyclerView.getAdapter() != null);
        return set;
    }

    @Test
    public void listLoadsWithEachCurrentValueAndTheVersionRow() {
        // A null intent carries no "position" extra, which is the first-open case; the back test
        // passes the picker's intent instead.
        SetNTKActivity set = openSettings(null);
        RecyclerView list = set.mRecyclerView;
        List<String> titles = strings(R.string.set_cam_video, R.string.set_cam_img_quality, R.string.set_cam_img_cyclic_rec,
                R.string.set_cam_function, R.string.set_cam_wdr, R.string.set_cam_exposure, R.string.set_cam_motion,
                R.string.set_cam_audio, R.string.set_cam_osd, R.string.set_cam_g_sensor, R.string.set_cam_delayon,
                R.string.set_cam_language, R.string.set_cam_time_zero, R.string.set_cam_format, R.string.set_cam_sys_reset,
                R.string.set_cam_privacy, R.string.set_cam_wifi_connect_pwd, R.string.set_cam_version, R.string.set_cam_title);
        // Two titles have no string resource, so they are inserted by hand. Inserting at 10 puts
        // "自动录像" between g_sensor and delayon. The list has then shifted by one, so index 13 puts
        // "TV" after language and before time_zero.
        titles.add(10, "自动录像");
        titles.add(13, "TV");
        // The comparison checks the exact order of all 21 rows, ending with the version row and
        // the title row.
        assertEquals(titles, titles(list));
        // 3014's index of each setting's option, shown through CamLanguageUtil.
        assertEquals(string(R.string.set_cam_3minutes), value(list, string(R.string.set_cam_img_cyclic_rec)));
        assertEquals(string(R.string.set_cam_mid), value(list, string(R.string.set_cam_g_sensor)));
        assertEquals("GMT+0", value(list, string(R.string.set_cam_time_zero)));
        // These are the camera's starting states: WDR on and motion detection off. The switch test
        // relies on motion starting off.
        assertTrue(row(list, string(R.string.set_cam_wdr)).id_switch.isChecked());
        assertFalse(row(list, string(R.string.set_cam_motion)).id_switch.isChecked());
        // The title row's value is the firmware string, read from the camera.
        assertEquals(StandInCamera.NTK_FIRMWARE, value(list, string(R.string.set_cam_title)));
    }

    @Test
    public void aSwitchSendsItsCommandAndReadsBack() {
        SetNTKActivity set = openSettings(null);
        // Motion starts unchecked, so this click turns it on; audio starts on, so the next click
        // turns it off.
        row(set.mRecyclerView, string(R.string.set_cam_motion)).id_switch.performClick();
        // The command goes out asynchronously, so the test polls the camera's stored value instead
        // of checking it once.
        TestUi.await("motion detection ON (2006 par 1)", () -> "1".equals(camera.ntkSetting(CommandNTKMrg.WIFIAPP_CMD_MOTION_DET)));
        row(set.mRecyclerView, string(R.string.set_cam_audio)).id_switch.performClick();
        TestUi.await("audio OFF (2007 par 0)", () -> "0".equals(camera.ntkSetting(CommandNTKMrg.WIFIAPP_CMD_MOVIE_AUDIO)));
        // A second settings screen is opened so the checked states come from a fresh read of the
        // camera, not from the clicked views.
        RecyclerView again = openSettings(null).mRecyclerView;
        assertTrue(row(again, string(R.string.set_cam_motion)).id_switch.isChecked());
        assertFalse(row(again, string(R.string.set_cam_audio)).id_switch.isChecked());
    }

    @Test
    public void aPickSendsItsCommandAndReadsBack() {
        SetNTKActivity set = openSettings(null);
        String title = string(R.string.set_cam_g_sensor);
        // The row's index is captured before leaving, so it can be compared with the position the
        // picker passes back.
        int at = titles(set.mRecyclerView).indexOf(title);
        tap(set.mRecyclerView, title);
        // next returns the intent the tap started, and open builds the picker from it.
        SetNTKCommonActivity picker = open(SetNTKCommonActivity.class, next(set, SetNTKCommonActivity.class));
        // The list finishes as soon as the picker opens, so going back must start a new list.
        assertTrue(set.isFinishing());
        // The tick starts on index 2, the camera's current MID sensitivity.
        assertEquals(2, ticked(picker.mRecyclerView));
        // HIGH: cmd 2011 with its index 3.
        picker.mRecyclerView.getChildAt(3).performClick();
        TestUi.await("G-sensor HIGH", () -> "3".equals(camera.ntkSetting(CommandNTKMrg.WIFIAPP_CMD_MOVIE_GSENSOR_SENS)));
        // The tick moves to index 3 only after the change, so this is polled as well.
        TestUi.await("the tick", () -> ticked(picker.mRecyclerView) == 3);
        // Back: a fresh list at the row, read back from the camera.
        picker.onBackPressed();
        Intent back = next(picker, SetNTKActivity.class);
        // The position extra equals the row index captured earlier; the -1 default would fail the
        // check if the extra were missing.
        assertEquals(at, back.getIntExtra("position", -1));
        // The list opened from the back intent shows the HIGH label, read from the camera.
        assertEquals(string(R.string.set_cam_high), value(openSettings(back).mRecyclerView, title));
    }

    @Test
    public void formatTheCard() {
        SetNTKActivity set = openSettings(null);
        tap(set.mRecyclerView, string(R.string.set_cam_format));
        // The format runs only after the confirmation dialog's OK button is pressed.
        TestUi.clickDialogButton(string(R.string.dialog_ok));
        TestUi.await("the format (3010)", () -> string(R.string.set_cam_format_success).equals(ShadowToast.getTextOfLatestToast()));
        // After the success toast, the camera's card holds no files.
        assertTrue(camera.cardFiles().isEmpty());
    }

    @Test
    public void resetRestoresTheSettingsAndClosesTheScreen() {
        // The sensitivity is set to 0 directly before the screen opens, so the reset has a visible
        // change to undo; setCommonCmd returns true when the camera accepts it.
        assertTrue(NTKAvApis.getNTKAvApis().setCommonCmd(CommandNTKMrg.WIFIAPP_CMD_MOVIE_GSENSOR_SENS, 0));
        SetNTKActivity set = openSettings(null);
        tap(set.mRecyclerView, string(R.string.set_cam_sys_reset));
        TestUi.clickDialogButton(string(R.string.dialog_ok));
        // The settings screen closes itself once the reset completes.
        TestUi.await("the reset (3011)", set::isFinishing);
        assertEquals(string(R.string.common_set_success), ShadowToast.getTextOfLatestToast());
        // After the reset the camera is back at "2", the same MID value the list test saw at
        // start.
        assertEquals("2", camera.ntkSetting(CommandNTKMrg.WIFIAPP_CMD_MOVIE_GSENSOR_SENS));
    }

    @Test
    public void theCameraKeepsItsNewWifiNameAndPassword() {
        SetNTKActivity set = openSettings(null);
        tap(set.mRecyclerView, string(R.string.set_cam_wifi_connect_pwd));
        WiFiMrgActivity wifi = open(WiFiMrgActivity.class, next(set, WiFiMrgActivity.class));
        EditText name = wifi.findViewById(R.id.id_et_wifi_name);
        EditText password = wifi.findViewById(R.id.id_et_wifi_pwd);
        // The fields are filled asynchronously from the camera's current Wi-Fi, so the test waits
        // for the name field to match.
        TestUi.await("the camera's Wi-Fi (3029)", () -> camera.wifiSsid().equals(name.getText().toString()));
        assertEquals(camera.wifiPassword(), password.getText().toString());
        // As typed: a space and a '#' are sent encoded.
        name.setText("MY CAR");
        password.setText("abc#1234");
        wifi.findViewById(R.id.id_btn_wifi_save).performClick();
        // The Wi-Fi screen finishes once the save and its follow-up commands are done.
        TestUi.await("3003, 3004 and 3018", wifi::isFinishing);
        // The name and password come back from the camera exactly as typed, space and '#'
        // included.
        assertEquals("MY CAR", camera.wifiSsid());
        assertEquals("abc#1234", camera.wifiPassword());
        // Unlike the picker, opening the Wi-Fi screen leaves the settings list running.
        assertFalse(set.isFinishing());
    }

    @Test
    public void backFromTheListGoesToTheLiveView() {
        SetNTKActivity set = openSettings(null);
        // The title bar's left button is the screen's own back control.
        set.titlebar.getLeftImageButton().performClick();
        // next fails unless the activity started is LiveActivity.
        next(set, LiveActivity.class);
        assertTrue(set.isFinishing());
    }
}
