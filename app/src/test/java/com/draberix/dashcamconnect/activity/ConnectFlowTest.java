/*
 * Drives the app's connect path under Robolectric, from MainActivity's connect button through
 * ConnectionActivity to the WiFiStateService and LiveActivity it starts, with StandInCamera
 * answering at its NTK or AMBA address. Each test sets the phone's Wi-Fi through PhoneWifi, and
 * the gateway it joins decides which camera kind the connection screen is expected to find.
 * AvApis, GlobalData, CommandAMBAMrg and DeviceInfoMrg keep static state, so setUp clears it
 * before every test, and tearDown stops the opened live views and drops the socket before the
 * camera goes away. Robolectric only records started screens and services, so helpers take each
 * recorded intent off the application's shadow and build that component by hand.
 */
package com.draberix.dashcamconnect.activity;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import cn.draberix.base.basemodel.utils.AppManager;

import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.TestUi;
import com.draberix.dashcamconnect.app.App;
import com.draberix.dashcamconnect.service.WiFiStateService;

import net.draberix.avapis.AvApis;
import net.draberix.avapis.NTKAvApis;
import net.draberix.avapis.bean.DeviceInfoMrg;
import net.draberix.avapis.bean.FileCategory;
import net.draberix.avapis.command.CamEnum;
import net.draberix.avapis.command.CommandAMBAMrg;
import net.draberix.avapis.command.GlobalData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.camera.StandInCamera;
import standin.host.PhoneWifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Connecting through the screens as the app joins them, against the stand-in camera. */
@RunWith(RobolectricTestRunner.class)
public class ConnectFlowTest {

    /**
     * A fresh camera for each test, started in setUp and stopped last in tearDown.
     */
    private StandInCamera camera;
    /**
     * Its shadow records every started activity and service, and PhoneWifi changes the Wi-Fi the
     * app sees through it.
     */
    private Application app;
    // live views opened here, paused afterwards (their label thread and player)
    private final List<ActivityController<LiveActivity>> lives = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The camera is started before any reset below, so nothing that connects can find it
        // absent.
        camera = StandInCamera.start();
        app = RuntimeEnvironment.getApplication();
        // Finishes screens an earlier test left registered with AppManager, because the live and
        // disconnect checks look at which screens are finishing.
        AppManager.instance.finishAllActivity();
        // The AvApis socket is reached through a static accessor and lives beyond a single test,
        // so it is closed here; otherwise isConnect could already be true.
        AvApis.getOkSocketMrg().disconnect();
        // Nulls and a zero session id mean that the category, version, session (> 0) and
        // device-info assertions can only pass if this test's connect set them.
        GlobalData.CAM_CATEGORY = null;
        GlobalData.NTK_CAM_VERSION = null;
        CommandAMBAMrg.mSessionId = 0;
        DeviceInfoMrg.getDeviceInfoMrg().setDeviceInfoAB(null);
    }

    @After
    public void tearDown() {
        // Each controller is paused and stopped before the socket closes and the camera stops, so
        // no live screen is still running when its peer disappears.
        for (ActivityController<LiveActivity> live : lives) live.pause().stop();
        AvApis.getOkSocketMrg().disconnect();
        camera.stop();
    }

    private static void idle() {
        // This runs only the main looper's queued tasks and does not wait for worker threads,
        // which is what TestUi.await is for.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity main() {
        // setup() takes the screen through create, start and resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Clicks the connect page's button; the screen it starts, or null. */
    private static Intent clickConnect(MainActivity main) {
        // The idle lets work posted by the click run before the recorded intent is read.
        main.findViewById(R.id.id_btn_connect).performClick();
        idle();
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // screen or null.
        return shadowOf(main).getNextStartedActivity();
    }

    /** Main screen → connect button on this gateway's Wi-Fi → the connection screen. */
    private ConnectionActivity openConnection(MainActivity main, String gateway) {
        // The Wi-Fi is joined before the click because the button checks for it (see
        // connectButtonNeedsWifi).
        PhoneWifi.join(app, "CARDV-STANDIN", gateway);
        // Robolectric does not launch the intent from the click, so the test builds the connection
        // screen from it directly.
        return Robolectric.buildActivity(ConnectionActivity.class, clickConnect(main)).setup().get();
    }

    /** The same, until the connection screen leaves. */
    private void connect(MainActivity main, String gateway) {
        ConnectionActivity connection = openConnection(main, gateway);
        // Connecting runs off the main thread, so the test polls isFinishing instead of idling
        // once.
        TestUi.await("the connection screen to leave", connection::isFinishing);
    }

    /** The service ConnectionActivity started; the live view it opened is opened here. */
    private Intent serviceAndLive() {
        // The service intent is taken before the live screen's intent; both come from the same
        // connection screen.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(WiFiStateService.class.getName(), service.getComponent().getClassName());
        openLive();
        return service;
    }

    private void openLive() {
        // This consumes the next recorded activity, so it must follow any earlier read of the
        // started-activities queue.
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LiveActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<LiveActivity> controller = Robolectric.buildActivity(LiveActivity.class, next).setup();
        // Kept so tearDown can pause and stop it.
        lives.add(controller);
        LiveActivity live = controller.get();
        // The title text shows that the built screen actually came up as the live preview.
        assertEquals(live.getString(R.string.live_preview), live.titlebar.getCenterTextView().getText().toString());
    }

    /** Puts the camera's clock on another day and hour, so that connecting must set it. */
    private void skewCameraClock() throws Exception {
        // Shifts the hour by twelve, for example 9 becomes 21 and 15 becomes 3, so the camera ends
        // up about 12 hours off and on a date in 2001.
        int hour = (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24;
        // Each request sends one value in its str parameter to the camera's NTK HTTP address.
        for (String cmd : new String[]{"3005&str=2001-02-03", "3006&str=" + hour + ":00:00"}) {
            // Opening and closing the stream sends the request; the reply body is ignored.
            new URL("http://" + camera.ntkIp() + "/?custom=1&cmd=" + cmd).openStream().close();
        }
        // Confirms the skew took hold, so the later assertTrue proves that connecting corrected
        // the camera's clock.
        assertFalse(cameraOnPhoneClock());
    }

    private boolean cameraOnPhoneClock() {
        try {
            // Parses the camera's clock as local time and compares it with the phone's clock; for
            // example, 3 s apart counts as set and 6 s does not.
            long clock = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(camera.clock()).getTime();
            return Math.abs(clock - System.currentTimeMillis()) < 5000;
        } catch (ParseException e) {
            // An unreadable clock fails the test instead of counting as unset.
            throw new AssertionError(e);
        }
    }

    @Test
    public void connectButtonNeedsWifi() throws Exception {
        MainActivity main = main();
        // With no Wi-Fi the click starts nothing and only a toast is shown.
        PhoneWifi.leave(app);
        assertNull(clickConnect(main));
        assertEquals(app.getString(R.string.please_connect_wifi), ShadowToast.getTextOfLatestToast());

        PhoneWifi.join(app, "CARDV-STANDIN", "192.168.0.1");
        Intent next = clickConnect(main);
        assertEquals(ConnectionActivity.class.getName(), next.getComponent().getClassName());
        // The SSID is the one joined above, read back through App.
        assertEquals("CARDV-STANDIN", App.getWiFiSSID());
        assertEquals(1, App.getErrorCode());

        WifiInfo info = ShadowWifiInfo.newInstance();
        // A shadow WifiInfo with a set address is installed so getWifiIpAddr can be checked
        // against a known value.
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.0.200"));
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        assertEquals("192.168.0.200", App.getInstance().getWifiIpAddr());
    }

    @Test
    public void ntkCameraIsReadAndSetThenLiveViewOpens() throws Exception {
        skewCameraClock();
        // Cleared so the final await can only pass once the live view fetches a link from the
        // camera.
        NTKAvApis.movie_url = null;
        connect(main(), camera.ntkIp());
        assertEquals(CamEnum.NTK, GlobalData.CAM_CATEGORY);
        assertEquals(StandInCamera.NTK_FIRMWARE, GlobalData.NTK_CAM_VERSION);
        // connect returns only after the connection screen leaves, and by then the NTK clock must
        // already match the phone's clock.
        assertTrue(cameraOnPhoneClock());
        serviceAndLive();
        // live view's own start reaches the camera at the address the connection gave NTKAvApis
        TestUi.await("the camera's live link", () -> NTKAvApis.movie_url != null && NTKAvApis.movie_url.contains(camera.ntkIp()));
    }

    @Test
    public void connectingAgainWhileTheServiceRunsOpensLiveView() {
        // Makes ActivityManager report WiFiStateService as running.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, WiFiStateService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        connect(main(), camera.ntkIp());
        // With the service already reported as running, no second service start is recorded, yet
        // the live view still opens.
        assertNull(shadowOf(app).getNextStartedService());
        openLive();
    }

    @Test
    public void ambaCameraGivesSessionAndInfoThenLiveViewOpens() throws Exception {
        skewCameraClock();
        connect(main(), camera.ambaIp());
        assertEquals(CamEnum.AMBA, GlobalData.CAM_CATEGORY);
        // Any positive session id shows that startSession got a reply, since setUp reset it to 0.
        assertTrue(CommandAMBAMrg.mSessionId > 0);
        assertEquals(StandInCamera.AMBA_FIRMWARE, DeviceInfoMrg.getDeviceInfoMrg().getDeviceInfoAB().getFw_ver());
        // The video folder path comes from the device info the connection stored.
        assertEquals("/tmp/SD0/NORMAL/M_video/", DeviceInfoMrg.getDeviceInfoMrg().getFileListPath(FileCategory.FILE_FOLDER.VIDEO_FOLDER));
        // Client info and the clock are awaited because they reach the camera after the connection
        // screen has already left.
        TestUi.await("client info", () -> "TCP 192.168.42.5".equals(camera.ambaClientInfo()));
        TestUi.await("the camera's clock", this::cameraOnPhoneClock);
        serviceAndLive();
    }

    @Test
    public void noCameraGatewayGivesUpAfterTheWait() throws Exception {
        ConnectionActivity connection = openConnection(main(), "192.168.0.1");
        // the poll gives up after about 9 s
        Thread.sleep(8000);
        idle();
        // At 8 s the screen is still waiting; with TestUi.await's 10 s limit, it must then give up
        // within about 18 s of opening.
        assertFalse(connection.isFinishing());
        TestUi.await("the connection screen to give up", connection::isFinishing);
        assertEquals(app.getString(R.string.connect_failure), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // A failed attempt must leave the AMBA socket closed.
        assertFalse(AvApis.getOkSocketMrg().isConnect());
    }

    @Test
    public void ambaGatewayWithoutItsJsonServiceGivesUp() {
        // The camera refuses its AMBA JSON service while the gateway stays reachable, so the
        // screen still leaves, but with a failure toast and no live view.
        camera.refuse("amba");
        connect(main(), camera.ambaIp());
        assertEquals(app.getString(R.string.connect_failure), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void lostGatewayShowsDisconnectThenReturnsHome() throws Exception {
        MainActivity main = main();
        connect(main, camera.ambaIp());
        Intent service = serviceAndLive();
        LiveActivity live = lives.get(0).get();
        assertTrue(AvApis.getOkSocketMrg().isConnect());
        // The watcher is created from the intent the connection screen sent, so it runs with the
        // same extras.
        ServiceController<WiFiStateService> watcher = Robolectric.buildService(WiFiStateService.class, service).create();
        try {
            // a first tick while on the camera's Wi-Fi changes nothing
            Thread.sleep(1200);
            assertNull(shadowOf(app).getNextStartedActivity());

            PhoneWifi.leave(app);
            // A one-element array lets the lambda store the intent it polls for.
            Intent[] next = new Intent[1];
            TestUi.await("the disconnect screen", () -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
            assertEquals(DisDashCamActivity.class.getName(), next[0].getComponent().getClassName());
            // Checks for FLAG_ACTIVITY_NEW_TASK on the intent that opens the disconnect screen.
            assertTrue((next[0].getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

            DisDashCamActivity dis = Robolectric.buildActivity(DisDashCamActivity.class, next[0]).setup().get();
            // Acknowledging the dialog closes the socket and finishes the disconnect screen and
            // the live view, while the main screen stays.
            TestUi.clickDialogButton(app.getString(R.string.common_know));
            assertFalse(AvApis.getOkSocketMrg().isConnect());
            assertTrue(dis.isFinishing());
            assertTrue(live.isFinishing());
            assertFalse(main.isFinishing());
        } finally {
            // Destroying the watcher in finally stops its ticks even when an assertion fails.
            watcher.destroy();
        }
    }

    @Test
    public void offlineScreenWaitsForTheAmbaGateway() throws Exception {
        // A network whose gateway is no camera address.
        PhoneWifi.join(app, "HomeWifi", "192.168.0.1");
        ActivityController<OfflineActivity> controller = Robolectric.buildActivity(OfflineActivity.class).setup();
        OfflineActivity offline = controller.get();
        try {
            // the first check runs at once
            Thread.sleep(300);
            idle();
            assertFalse(offline.isFinishing());
            assertNull(shadowOf(app).getNextStartedActivity());
            // paused and resumed without a stop (a dialog over it): the checks go on
            controller.pause().resume();

            // Joining with the AMBA gateway is what the offline screen's checks detect.
            PhoneWifi.join(app, "CARDV-STANDIN", camera.ambaIp());
            TestUi.await("the connection screen", offline::isFinishing);
            // The offline screen changes its title once it hands over to the connection screen.
            assertEquals("正在建立连接", offline.titlebar.getCenterTextView().getText().toString());
            Intent next = shadowOf(app).getNextStartedActivity();
            assertEquals(ConnectionActivity.class.getName(), next.getComponent().getClassName());
            ConnectionActivity connection = Robolectric.buildActivity(ConnectionActivity.class, next).setup().get();
            TestUi.await("the connection screen to leave", connection::isFinishing);
            assertTrue(CommandAMBAMrg.mSessionId > 0);
            serviceAndLive();
            LiveActivity live = lives.get(0).get();
            // On AMBA the player uses the fixed RTSP link built from the AMBA address.
            assertEquals(Uri.parse(GlobalData.AMBA_LIVE_RTSP), live.vlcVideoView.getMediaPlayer().getMedia().getUri());
            LiveViewTest.click(live.id_btn_video);
            // The record button reaches the camera over the session this flow opened.
            TestUi.await("the camera records", camera::isRecording);
        } finally {
            // Paused in finally so the offline screen's checks end even if the test fails.
            controller.pause();
        }
    }
}
