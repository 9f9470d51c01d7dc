package com.tortetec.util;

import android.os.Environment;

import java.io.File;

/**
 * Values shared by the whole kit: the camera's address, the live view links and the local
 * folder, plus a text helper.
 */
public class Util {

    /**
     * The camera's address, read by every command. The setting camera.ntk.ip overrides the
     * camera's own 192.168.1.254 (e.g. to reach a test camera).
     */
    public static String device_ip = System.getProperty("camera.ntk.ip", "192.168.1.254");

    /**
     * Live view links; the camera's 2019 answer fills them (MovieLiveViewLink, PhotoLiveViewLink).
     */
    public static String movie_url = "";
    public static String photo_url = "";

    /**
     * Local folder of the kit's own files.
     */
    public static String device_list_path = Environment.getExternalStorageDirectory().getPath() + "/NVTKit";

    public enum WIFI_AP_STATE {
        WIFI_AP_STATE_DISABLING, WIFI_AP_STATE_DISABLED, WIFI_AP_STATE_ENABLING, WIFI_AP_STATE_ENABLED, WIFI_AP_STATE_FAILED
    }

    public static String getDeciceIP() {
        return device_ip;
    }

    public static void setDeciceIP(String ip) {
        device_ip = ip;
    }

    /**
     * Creates the kit's local folder when it is missing.
     */
    public static void checkLocalFolder() {
        File folder = new File(device_list_path);
        if (!folder.exists()) {
            folder.mkdirs();
        }
    }

    /**
     * True when text holds word anywhere (callers look for "-22" inside XML, "://" inside a URL);
     * false for a null text.
     */
    public static boolean isContainExactWord(String text, String word) {
        return text != null && text.contains(word);
    }
}
