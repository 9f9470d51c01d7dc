/*
 * Runs SetActivity and the screens it opens against a StandInCamera started for each test, over
 * the AvApis socket manager that TestUi.connectAmba connects. Tests build a screen from an intent,
 * tap RecyclerView rows by their shown title, follow the intent each screen starts into the next,
 * and check both the UI and what the camera stores: its settings, Wi-Fi name and password, and
 * card files. The main looper is paused, so lists are measured and laid out by hand before their
 * view holders are read, and replies are waited on with TestUi.await. The teardown clears the
 * result listener, disconnects and stops the camera.
 */
package com.draberix.dashcamconnect.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.TestUi;
import com.draberix.dashcamconnect.adapter.SetHeadAdapter;
import com.draberix.dashcamconnect.app.App;


import net.draberix.avapis.AvApis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.camera.StandInCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AMBA camera settings (SetActivity and its sub-screens) against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class SettingsAmbaTest {

    /**
     * Started fresh for each test, so settings changed by one test do not carry into the next.
     */
    private StandInCamera camera;

    /** As ConnectionActivity leaves it: socket open, session started, msg 11 kept. */
    @Before
    public void connect() throws Exception {
        camera = StandInCamera.start();
        // WiFiMrgActivity fills its name field from App's SSID, which saveWifi checks against this
        // value.
        App.setWiFiSSID(camera.wifiSsid());
        // Leaves no listener, as LiveActivity clears it before it opens the settings.
        TestUi.connectAmba(camera);
    }

    @After
    public void disconnect() {
        AvApis.getOkSocketMrg().setIResultsListen(null);
        AvApis.getOkSocketMrg().disconnect();
        camera.stop();
    }

    /** Builds the screen from the intent another screen started (or a plain one). */
    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // With no intent, an explicit one for cls is used; setup runs create, start and resume.
        return Robolectric.buildActivity(cls, intent != null ? intent : new Intent(RuntimeEnvironment.getApplication(), cls)).setup().get();
    }

    /** LiveActivity's startThenKill(SetActivity.class), then the msg 3 reply. */
    private static SetActivity openSettings(Intent intent) {
        SetActivity set = open(SetActivity.class, intent);
        // The adapter is only attached once the camera's reply has been handled, so a non-null
        // adapter means the list is loaded.
        TestUi.await("the settings list", () -> set.mRecyclerView.getAdapter() != null);
        return set;
    }

    /** Lays the list out (the looper is paused) with this position in view. */
    static RecyclerView lay(RecyclerView list, int position) {
        // Without a measure and layout pass, the RecyclerView binds no holders, and
        // findViewHolderForAdapterPosition would return null; scrolling first puts the wanted
        // position inside the 1080×1920 window.
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    static SetHeadAdapter.ViewHolder holderAt(RecyclerView list, int position) {
        return (SetHeadAdapter.ViewHolder) lay(list, position).findViewHolderForAdapterPosition(position);
    }

    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Lays the list out once per row, so rows below the first screen are bound too; titles
        // come back in adapter order.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) titles.add(holderAt(list, i).id_tv_title.getText().toString());
        return titles;
    }

    static SetHeadAdapter.ViewHolder row(RecyclerView list, String title) {
        // Takes the first row with that title; the assertion message names a missing title.
        int at = titles(list).indexOf(title);
        assertTrue("no row " + title, at >= 0);
        return holderAt(list, at);
    }

    /** The value a row shows. */
    static String value(RecyclerView list, String title) {
        return row(list, title).id_tv_value.getText().toString();
    }

    static void tap(RecyclerView list, String title) {
        row(list, title).itemView.performClick();
        TestUi.await("the tap", () -> true);
    }

    /** The picker's ticked row. */
    static int ticked(RecyclerView options) {
        // Counts only the children laid out from the top, so the index matches the option's
        // position while all options fit on screen; -1 means no row is ticked.
        lay(options, 0);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (options.getChildAt(i).findViewById(R.id.id_img_select).getVisibility() == View.VISIBLE) return i;
        }
        return -1;
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The screen the activity started next, checked to be cls. */
    static Intent next(Activity from, Class<?> cls) {
        // Robolectric removes the intent it returns, so each call yields the next started screen,
        // and a null intent fails here.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static List<String> strings(int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(string(id));
        return texts;
    }

    @Test
    public void listLoadsFromMsg3InItsGroups() {
        RecyclerView list = openSettings(null).mRecyclerView;
        List<String> titles = titles(list);
        // Each group: its header, its device rows (in the map's order), then its fixed rows.
        int function = titles.indexOf(string(R.string.set_cam_function));
        int privacy = titles.indexOf(string(R.string.set_cam_privacy));
        // Worked indices: the video header is at 0 with rows 1 to 3 under it, the function header
        // is at 4, and the privacy header is at 15.
        assertEquals(Arrays.asList(0, 4, 15), Arrays.asList(titles.indexOf(string(R.string.set_cam_video)), function, privacy));
        assertTrue(titles.subList(1, function).contains(string(R.string.set_cam_exposure)));
        assertTrue(titles.subList(function, privacy).containsAll(strings(R.string.set_cam_g_sensor, R.string.set_cam_plate)));
        // The tail starts one row before the privacy header, because the format row closes the
        // function group.
        assertEquals(strings(R.string.set_cam_format, R.string.set_cam_privacy, R.string.set_cam_wifi_connect_pwd,
                R.string.set_cam_sys_set, R.string.set_cam_sava_user, R.string.set_cam_sys_reset, R.string.set_cam_info),
                titles.subList(privacy - 1, titles.size()));
        // Values as the camera keeps them; On/Off settings are switches.
        assertEquals("3MIN", value(list, string(R.string.set_cam_img_cyclic_rec)));
        assertTrue(row(list, string(R.string.set_cam_gps)).id_switch.isChecked());
        assertFalse(row(list, string(R.string.set_cam_park_model)).id_switch.isChecked());
    }

    @Test
    public void aSwitchSendsOnOff() throws InterruptedException {
        SetActivity set = openSettings(null);
        // Clicking a switch sends the opposite of its current value, so GPS goes from On to Off
        // and parking from Off to On.
        row(set.mRecyclerView, string(R.string.set_cam_gps)).id_switch.performClick();
        TestUi.await("gps Off", () -> "Off".equals(camera.ambaSetting("gps")));
        row(set.mRecyclerView, string(R.string.set_cam_park_model)).id_switch.performClick();
        TestUi.await("parking On", () -> "On".equals(camera.ambaSetting("parking_monitor")));
        // Their msg 2 replies do not close the screen (only the reset's does).
        Thread.sleep(300);
        TestUi.await("the replies", () -> true);
        assertFalse(set.isFinishing());
    }

    @Test
    public void aPickSendsTheOptionAndReadsBack() {
        SetActivity set = openSettings(null);
        String title = string(R.string.set_cam_img_cyclic_rec);
        int at = titles(set.mRecyclerView).indexOf(title);
        tap(set.mRecyclerView, title);
        // The settings list finishes itself once the options reply arrives, so isFinishing marks
        // that point.
        TestUi.await("the options (msg 9)", set::isFinishing);
        Intent intent = next(set, SetCommonActivity.class);
        assertEquals(Arrays.asList("1MIN", "3MIN", "5MIN"), intent.getStringArrayListExtra("array"));
        SetCommonActivity picker = open(SetCommonActivity.class, intent);
        // Of the options 1MIN, 3MIN and 5MIN, index 1 holds 3MIN, the camera's current value.
        assertEquals(1, ticked(picker.mRecyclerView));
        // The first option sends 1MIN, stored under clip_duration, and the tick moves to index 0.
        picker.mRecyclerView.getChildAt(0).performClick();
        TestUi.await("1MIN", () -> "1MIN".equals(camera.ambaSetting("clip_duration")));
        assertEquals(0, ticked(picker.mRecyclerView));
        // Back: a fresh list at the row, read back from the camera.
        picker.titlebar.getLeftImageButton().performClick();
        Intent back = next(picker, SetActivity.class);
        // The back intent carries the tapped row's position; the reopened list reads its values
        // from the camera again.
        assertEquals(at, back.getIntExtra("position", -1));
        assertEquals("1MIN", value(openSettings(back).mRecyclerView, title));
    }

    @Test
    public void anOffOptionOfAListIsPickedNotSwitched() {
        SetActivity set = openSettings(null);
        String title = string(R.string.set_cam_auto_power_off);
        // "OFF" as one of a list's options does not make the row a switch, so tapping it opens the
        // picker.
        assertEquals(View.GONE, row(set.mRecyclerView, title).id_switch.getVisibility());
        assertEquals("OFF", value(set.mRecyclerView, title));
        tap(set.mRecyclerView, title);
        TestUi.await("the options (msg 9)", set::isFinishing);
        SetCommonActivity picker = open(SetCommonActivity.class, next(set, SetCommonActivity.class));
        // The third option is the one the camera stores as 3MIN under Auto_Power_Off.
        lay(picker.mRecyclerView, 0).getChildAt(2).performClick();
        TestUi.await("3MIN", () -> "3MIN".equals(camera.ambaSetting("Auto_Power_Off")));
    }

    @Test
    public void formatTheCard() {
        SetActivity set = openSettings(null);
        // The card must hold files first, so the emptiness checked afterwards is the format's
        // doing.
        assertFalse(camera.cardFiles().isEmpty());
        tap(set.mRecyclerView, string(R.string.set_cam_format));
        // Formatting waits for the dialog's OK before anything is sent.
        TestUi.clickDialogButton(string(R.string.dialog_ok));
        TestUi.await("the format (msg 4)", () -> string(R.string.set_cam_format_success).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(camera.cardFiles().isEmpty());
        // The dialog shown while waiting is dismissed once the success toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void resetClosesTheDialogAndTheScreen() {
        // Set directly through the socket manager before the list opens, so the reset's effect
        // shows as GPS going back to On.
        AvApis.getOkSocketMrg().setSetting("gps", "Off");
        TestUi.await("gps Off", () -> "Off".equals(camera.ambaSetting("gps")));
        SetActivity set = openSettings(null);
        tap(set.mRecyclerView, string(R.string.set_cam_sys_reset));
        TestUi.clickDialogButton(string(R.string.dialog_ok));
        TestUi.await("the reset reply", set::isFinishing);
        assertEquals("On", camera.ambaSetting("gps"));
        // The latest dialog is the tip dialog shown during the reset, and it is no longer showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof QMUITipDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void deviceInfoShowsTheFirmwareVersion() {
        SetActivity set = openSettings(null);
        tap(set.mRecyclerView, string(R.string.set_cam_info));
        DeviceInfoActivity info = open(DeviceInfoActivity.class, next(set, DeviceInfoActivity.class));
        View first = lay(info.mRecyclerView, 0).getChildAt(0);
        // The first row of the device information screen holds the camera's firmware version.
        assertEquals(StandInCamera.AMBA_FIRMWARE, ((TextView) first.findViewById(R.id.id_tv_value)).getText().toString());
        // Back starts a settings list again (startThenKill).
        info.onBackPressed();
        next(info, SetActivity.class);
        assertTrue(info.isFinishing());
    }

    @Test
    public void theCameraKeepsItsNewWifiNameAndPassword() {
        SetActivity set = openSettings(null);
        String password = camera.wifiPassword();
        // A rename with the password field left empty keeps the password.
        saveWifi(set, "MY-CAR", "");
        assertEquals("MY-CAR", camera.wifiSsid());
        assertEquals(password, camera.wifiPassword());
        saveWifi(set, "MY-CAR2", "secret99");
        assertEquals("MY-CAR2", camera.wifiSsid());
        assertEquals("secret99", camera.wifiPassword());
        // The list below, still open, gets the camera's replies again.
        assertFalse(set.isFinishing());
        // After WiFiMrgActivity finishes, the socket manager's result listener is the settings
        // list again.
        assertSame(set, AvApis.getOkSocketMrg().getIResultsListen());
    }

    /** WiFiMrgActivity from the list, with the name the phone joined filled in, saves these. */
    private void saveWifi(SetActivity set, String name, String password) {
        // Each call taps the row anew, so the second save opens a fresh WiFiMrgActivity.
        tap(set.mRecyclerView, string(R.string.set_cam_wifi_connect_pwd));
        WiFiMrgActivity wifi = open(WiFiMrgActivity.class, next(set, WiFiMrgActivity.class));
        EditText nameField = wifi.findViewById(R.id.id_et_wifi_name);
        assertEquals(App.getWiFiSSID(), nameField.getText().toString());
        nameField.setText(name);
        ((EditText) wifi.findViewById(R.id.id_et_wifi_pwd)).setText(password);
        wifi.findViewById(R.id.id_btn_wifi_save).performClick();
        // WiFiMrgActivity finishes only after the camera's reply to the save, so the camera's
        // values are checked after that.
        TestUi.await("the name and password (msg 1538)", wifi::isFinishing);
    }

    @Test
    public void theNumberPlateScreenOpensAndCloses() {
        SetActivity set = openSettings(null);
        tap(set.mRecyclerView, string(R.string.set_cam_plate));
        NumberPlateActivity plate = open(NumberPlateActivity.class, next(set, NumberPlateActivity.class));
        // The plate screen shows its text field on opening.
        assertTrue(plate.id_td_text.isShown());
        plate.titlebar.getLeftImageButton().performClick();
        assertTrue(plate.isFinishing());
    }

    @Test
    public void backFromTheListGoesToTheLiveView() {
        SetActivity set = openSettings(null);
        // Back from the list starts LiveActivity and finishes the list.
        set.onBackPressed();
        next(set, LiveActivity.class);
        assertTrue(set.isFinishing());
    }
}
