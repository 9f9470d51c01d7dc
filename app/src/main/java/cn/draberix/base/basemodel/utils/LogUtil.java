/*
 * Writes debug messages to logcat under one fixed tag.
 */
package cn.draberix.base.basemodel.utils;

import android.util.Log;

public class LogUtil {

    private static final String TAG = "LogUtil";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
