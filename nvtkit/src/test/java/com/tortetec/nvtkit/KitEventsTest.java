/*
 * Exercises the kit's background channels against the camera from KitTestBase: the notify socket
 * with pushed status and heartbeat loss, GPS data fetched by file, by a single query and over UDP,
 * and the phone's hotspot and Wi-Fi helpers. Results produced on other threads reach the test as
 * messages to the base class handler, which await() matches by running the main looper. Scan
 * results reach a listener the same way through awaitScans. WifiManager is shadowed so that the
 * hotspot always reads as enabled.
 */
package com.tortetec.nvtkit;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.tortetec.gps.NVTKitGPS;
import com.tortetec.gps.NVTKitGPSFile;
import com.tortetec.util.ClientScanResult;
import com.tortetec.util.FileItem;
import com.tortetec.util.FinishScanListener;
import com.tortetec.util.Util;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.net.DatagramSocket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The event socket and heartbeat, GPS, and the phone's hotspot helpers.
 */
@Config(shadows = KitEventsTest.ShadowHotspotWifiManager.class)
public class KitEventsTest extends KitTestBase {

    /** Robolectric's WifiManager with a hotspot state, which its own shadow leaves out. */
    @Implements(WifiManager.class)
    public static class ShadowHotspotWifiManager extends ShadowWifiManager {
        /**
         * Every call reports the hotspot as enabled, so getWifiApState's result depends only on
         * how the kit maps this value.
         */
        @Implementation
        protected int getWifiApState() {
            return WifiManager.WIFI_AP_STATE_ENABLED;
        }
    }

    @Test
    public void pushedStatusNoticeReachesTheEventHandler() throws Exception {
        // With the handler registered, socket events arrive as messages that await() matches by
        // what and by text prefix.
        NVTKitModel.setWifiEventListener(handler);
        // The camera's 3022 asks for the socket heartbeat, which comes once the socket is open.
        for (int i = 0; i < 250 && camera.ntkHeartbeats() == 0; i++) {
            Thread.sleep(20);
        }
        // Status 10 pushed by the camera must arrive as a what=1 message starting with "10" and
        // leave isRecAble false.
        camera.pushNtkStatus(10);
        await(1, "10");
        assertFalse(NVTKitModel.isRecAble);
        NVTKitModel.removeWifiEventListener();
    }

    @Test
    public void heartbeatFailureReachesTheHandler() throws Exception {
        NVTKitModel.setWifiEventListener(handler);
        for (int i = 0; i < 250 && camera.ntkHeartbeats() == 0; i++) {
            Thread.sleep(20);
        }
        // Once the camera refuses the notify service, the kit must report "HB fail";
        // closeNotifySocket then closes the socket.
        camera.refuse("notify");
        await(1, "HB fail");
        NVTKitModel.closeNotifySocket();
    }

    @Test
    public void gpsFileIsFetchedSavedAndLoaded() throws Exception {
        FileItem video = NVTKitModel.getFileList().getFileItemList().get(0);
        // Fetches the GPS file of the first listed video over HTTP, and it must report Status "0".
        NVTKitGPSFile gps = NVTKitModel.GetGpsFile(fileUrl(video.FPATH));
        assertEquals("0", gps.get("Status"));
        List<NVTKitGPS> list = (List<NVTKitGPS>) gps.get("gps_list");
        assertFalse(list.get(1).valid); // the camera's first seconds have no fix
        assertTrue(list.get(list.size() - 1).valid);
        String path = new File(app.getFilesDir(), "gps.dat").getPath();
        // Saving and then loading must keep the point count and the last point's latitude exactly
        // (delta 0).
        NVTKitModel.saveGPSFile(gps, path);
        NVTKitGPSFile loaded = NVTKitModel.loadGPSFile(path);
        List<NVTKitGPS> loadedList = (List<NVTKitGPS>) loaded.get("gps_list");
        assertEquals(list.size(), loadedList.size());
        assertEquals(list.get(list.size() - 1).latitude, loadedList.get(loadedList.size() - 1).latitude, 0);
    }

    @Test
    public void oneOffGpsQueryGivesTheFix() {
        GpsData fix = NVTKitModel.qryDevGPSOnce();
        assertTrue(fix.valid);
        // The one-off fix must be valid and within 0.01 of 48.137 in latitude.
        assertEquals(48.137, fix.latitude, 0.01);
        assertNotNull(NVTKitModel.setDevAutoGPSIntervalLevel(1));
    }

    @Test
    public void udpGpsPositionIsReceived() throws Exception {
        // While another socket holds port 2222 the listener gives up, and a later start binds it.
        DatagramSocket holder = new DatagramSocket(2222);
        NVTKitModel.initUdpGpsListener(handler);
        // Waits up to 250 × 20 ms = 5 s for the listener to stop after it fails to bind.
        for (int i = 0; i < 250 && GpsClient.running; i++) {
            Thread.sleep(20);
        }
        holder.close();
        assertFalse(GpsClient.running);
        NVTKitModel.initUdpGpsListener(handler);
        // A position message starts with "lati:" and must also carry "longi:".
        Object position = await(1, "lati:");
        NVTKitModel.closeUdpGpsListener();
        assertTrue(position.toString().contains("longi:"));
    }

    @Test
    public void hotspotStateSsidPasswordAndClients() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = "PhoneAP";
        config.preSharedKey = "12345678";
        // The hotspot configuration is set by reflection; getWifiApSSID and getWifiApPWD must read
        // it back.
        WifiManager.class.getMethod("setWifiApConfiguration", WifiConfiguration.class).invoke(wifi, config);
        assertEquals(Util.WIFI_AP_STATE.WIFI_AP_STATE_ENABLED, NVTKitModel.getWifiApState());
        assertEquals("PhoneAP", NVTKitModel.getWifiApSSID());
        assertEquals("12345678", NVTKitModel.getWifiApPWD());
        assertEquals(wifi.getConnectionInfo().getMacAddress(), NVTKitModel.getDeviceMac());
        // setWifiEnabled(false) must return true and leave Wi-Fi off in WifiManager.
        assertTrue(NVTKitModel.setWifiEnabled(false));
        assertFalse(wifi.isWifiEnabled());
        final List<ArrayList<ClientScanResult>> scans = new ArrayList<>();
        FinishScanListener listener = new FinishScanListener() {
            @Override
            public void onFinishScan(ArrayList<ClientScanResult> clients) {
                scans.add(clients);
            }
        };
        // Checks the camera's address; the first result of the single scan must carry that address
        // and be reachable.
        NVTKitModel.checkDeviceConnect(ip(), 1000, listener);
        awaitScans(scans, 1);
        ClientScanResult found = scans.get(0).get(0);
        assertEquals(ip(), found.getIpAddr());
        assertTrue(found.isReachable());
    }

    /**
     * Idles the main looper between sleeps, so callbacks posted to it can run, for at most 500 ×
     * 20 ms = 10 s, then requires exactly count scans.
     */
    private static void awaitScans(List<?> scans, int count) throws InterruptedException {
        for (int i = 0; i < 500 && scans.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(count, scans.size());
    }
}
