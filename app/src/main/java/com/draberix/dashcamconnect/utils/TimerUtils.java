package com.draberix.dashcamconnect.utils;

import java.util.Locale;

/**
 * Time labels for the players.
 */
public class TimerUtils {

    /**
     * Milliseconds as "mm:ss", e.g. 83500 gives "01:23". Minutes are not wrapped into hours, and a
     * negative value counts as 0.
     */
    public static String getMSTime(int ms) {
        int seconds = Math.max(ms, 0) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
