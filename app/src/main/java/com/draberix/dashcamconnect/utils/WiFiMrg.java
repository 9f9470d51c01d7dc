package com.draberix.dashcamconnect.utils;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

/**
 * The phone's Wi-Fi.
 */
public class WiFiMrg {

    /**
     * The SSID of the Wi-Fi the phone is on, without quotes. Never null: "unknown id" when there is
     * none, or when Android does not tell it (its "<unknown ssid>", e.g. without location
     * permission).
     */
    public static String getWIFISSID(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
        String ssid = wifiInfo == null ? null : wifiInfo.getSSID();
        if (ssid == null || ssid.equals("<unknown ssid>")) return "unknown id";
        return ssid.replace("\"", "");
    }
}
