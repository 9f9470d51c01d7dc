package com.tortetec.util;

import android.content.Context;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.util.ArrayList;

/**
 * The phone's side of Wi-Fi: its hotspot (through WifiManager's hotspot methods, which the SDK
 * hides, so they are reached by reflection), its Wi-Fi switch and the devices on its network.
 */
public class WifiAPUtil {

    private static final String TAG = "WifiAPUtil";

    private static Context context;
    /**
     * Kept for WPS status; no call of this class starts WPS.
     */
    private static WifiListener listener;

    public WifiAPUtil(Context context, WifiListener listener) {
        WifiAPUtil.context = context.getApplicationContext();
        WifiAPUtil.listener = listener;
    }

    private static WifiManager getWifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public static String getDeviceMac() {
        return getWifiManager().getConnectionInfo().getMacAddress();
    }

    public static Util.WIFI_AP_STATE getWifiApState() {
        try {
            Method method = WifiManager.class.getMethod("getWifiApState");
            int state = (Integer) method.invoke(getWifiManager());
            // WifiManager numbers the states 10 (disabling) to 14 (failed).
            if (state >= 10) {
                state -= 10;
            }
            return Util.WIFI_AP_STATE.values()[state];
        } catch (Exception e) {
            Log.e(TAG, "getWifiApState", e);
            return Util.WIFI_AP_STATE.WIFI_AP_STATE_FAILED;
        }
    }

    private static WifiConfiguration getWifiApConfiguration() {
        try {
            Method method = WifiManager.class.getMethod("getWifiApConfiguration");
            return (WifiConfiguration) method.invoke(getWifiManager());
        } catch (Exception e) {
            Log.e(TAG, "getWifiApConfiguration", e);
            return null;
        }
    }

    public static String getWifiApSSID() {
        WifiConfiguration config = getWifiApConfiguration();
        return config == null ? null : config.SSID;
    }

    public static String getWifiApPWD() {
        WifiConfiguration config = getWifiApConfiguration();
        return config == null ? null : config.preSharedKey;
    }

    /**
     * Turns the hotspot on with config (Wi-Fi goes off first) or off. False when the phone
     * refuses or has no such call (Android 8 and later).
     */
    public static boolean setWifiApEnabled(WifiConfiguration config, boolean enable) {
        if (enable) {
            getWifiManager().setWifiEnabled(false);
        }
        try {
            Method method = WifiManager.class.getMethod("setWifiApEnabled", WifiConfiguration.class, boolean.class);
            return (Boolean) method.invoke(getWifiManager(), config, enable);
        } catch (Exception e) {
            Log.e(TAG, "setWifiApEnabled", e);
            return false;
        }
    }

    public static boolean setWifiEnabled(boolean enable) {
        return getWifiManager().setWifiEnabled(enable);
    }

    /**
     * Reads the devices on the phone's network from /proc/net/arp on a worker thread; with
     * onlyReachables only those answering within reachableTimeout ms are kept.
     */
    public static void getClientList(final boolean onlyReachables, final int reachableTimeout, final FinishScanListener finishListener) {
        scan(null, onlyReachables, reachableTimeout, finishListener);
    }

    /**
     * Tells whether the device at ip answers within reachableTimeout ms: the list holds it if
     * it does, and is empty otherwise.
     */
    public static void checkDeviceConnect(final String ip, final int reachableTimeout, final FinishScanListener finishListener) {
        scan(ip, true, reachableTimeout, finishListener);
    }

    private static void scan(final String ip, final boolean onlyReachables, final int reachableTimeout, final FinishScanListener finishListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ClientScanResult> result = new ArrayList<>();
                if (ip == null) {
                    for (String[] entry : readArp()) {
                        boolean reachable = isReachable(entry[0], reachableTimeout);
                        if (!onlyReachables || reachable) {
                            result.add(new ClientScanResult(entry[0], entry[3], entry[5], reachable));
                        }
                    }
                } else if (isReachable(ip, reachableTimeout)) {
                    String hwAddr = "";
                    String device = "";
                    for (String[] entry : readArp()) {
                        if (entry[0].equals(ip)) {
                            hwAddr = entry[3];
                            device = entry[5];
                        }
                    }
                    result.add(new ClientScanResult(ip, hwAddr, device, true));
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        finishListener.onFinishScan(result);
                    }
                });
            }
        }).start();
    }

    /**
     * Lines of /proc/net/arp (IP, HW type, flags, HW address, mask, device) that hold a
     * hardware address.
     */
    private static ArrayList<String[]> readArp() {
        ArrayList<String[]> entries = new ArrayList<>();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/net/arp"));
            String line = reader.readLine(); // header
            while ((line = reader.readLine()) != null) {
                String[] splitted = line.trim().split(" +");
                if (splitted.length >= 6 && splitted[3].matches("..:..:..:..:..:..")
                        && !splitted[3].equals("00:00:00:00:00:00")) {
                    entries.add(splitted);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "readArp", e);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return entries;
    }

    private static boolean isReachable(String ip, int timeout) {
        try {
            return InetAddress.getByName(ip).isReachable(timeout);
        } catch (IOException e) {
            return false;
        }
    }
}
