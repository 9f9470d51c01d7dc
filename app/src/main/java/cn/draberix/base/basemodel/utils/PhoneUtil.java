/*
 * Reads device facts: maker, model and Android release come from static Build fields, while screen
 * size needs an instance holding a Context.
 */
package cn.draberix.base.basemodel.utils;

import android.content.Context;
import android.os.Build;

/**
 * The phone's maker, model, Android version and screen size in px.
 */
public class PhoneUtil {

    private final Context mContext;

    private PhoneUtil(Context context) {
        // Keeping the application context means an instance does not keep an Activity alive.
        mContext = context.getApplicationContext();
    }

    public static PhoneUtil getInstance(Context context) {
        // Each call builds a new instance.
        return new PhoneUtil(context);
    }

    public static String getBrand() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getVersion() {
        return Build.VERSION.RELEASE;
    }

    public int getScreenWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return mContext.getResources().getDisplayMetrics().heightPixels;
    }
}
