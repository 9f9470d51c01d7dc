package com.tortetec.util;

/**
 * Told of the phone's Wi-Fi (WPS) status.
 */
public interface WifiListener {

    void onWpsCallback(String status);
}
