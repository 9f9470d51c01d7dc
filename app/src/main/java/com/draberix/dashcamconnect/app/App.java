/*
 * Application subclass that starts shared services and holds app-wide helpers. onCreate stores the
 * instance, starts the thread pool, and opens the default SharedPreferences that the static
 * error-code and SSID accessors read and write. It then sets up swipe-back tracking and applies
 * the saved language and font. A static initializer installs the default refresh header and footer
 * for every SmartRefreshLayout before any layout exists. The other static helpers turn Wi-Fi and
 * DHCP integers into dotted address strings and report the version name and the debug flag.
 */
package com.draberix.dashcamconnect.app;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.text.format.Formatter;
import android.util.DisplayMetrics;

import cn.draberix.base.basemodel.BaseApplication;
import cn.draberix.base.basemodel.utils.AppManager;
import cn.draberix.base.basemodel.utils.ThreadPool;

import com.qmuiteam.qmui.arch.QMUISwipeBackActivityManager;
import com.draberix.dashcamconnect.R;
import com.draberix.dashcamconnect.activity.MainActivity;
import com.draberix.dashcamconnect.data.ConfigUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class App extends BaseApplication {

    /**
     * Set in onCreate, so getInstance returns null before the application has been created.
     */
    private static App instance;
    /**
     * Both are assigned in onCreate; the static error-code and SSID accessors below throw
     * NullPointerException if called before that.
     */
    private static SharedPreferences mPreference;
    private static SharedPreferences.Editor mEditor;
    private static final String ERROR_CODE_KEY = "ERROR_CODE_KEY";
    private static final String WIFI_SSID_KEY = "WIFI_SSID_KEY";

    public static App getInstance() {
        return instance;
    }

    static {
        // Runs once when the class loads, so every refresh layout built later uses the app's own
        // header and footer views, with colorBlack2C as primary color and white as accent.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorBlack2C, android.R.color.white);
                return new com.draberix.dashcamconnect.utils.RefreshHeader(context);
            }
        });
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                layout.setPrimaryColorsId(R.color.colorBlack2C, android.R.color.white);
                return new com.draberix.dashcamconnect.utils.RefreshFooter(context);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first because the preference lookup below reaches the context through
        // getInstance.
        instance = this;

        // 初始化线程池
        this.initThreadPool();

        // 初始化本地存储
        mPreference = PreferenceManager.getDefaultSharedPreferences(App.getInstance());
        mEditor = mPreference.edit();

        // QMUI
        QMUISwipeBackActivityManager.init(this);

        // The stored language and its font apply from the start, without a restart.
        switchLanguage(false);
    }

    /**
     * 初始化线程池
     */
    private void initThreadPool() {
        ThreadPool.init();
    }

    // 将本地整型IP地址转换成点分十进制表示
    public static String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    public static String getVerName(Context context) {
        // Returned unchanged when the lookup throws NameNotFoundException, so callers get "" in
        // that case.
        String versionName = "";
        try {
            // ---get the package info---
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @SuppressWarnings("deprecation")
    public void switchLanguage(boolean isRestartApp) {
        int language = ConfigUtils.getInstance().getLanguage();

        // The font is set before the locale because the Calligraphy default is process-wide and is
        // read when views are inflated after this call.
        fontStyle(language);
        Resources resources = getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration config = resources.getConfiguration();
        // Cleared first, so an index outside 0 to 2 applies a null locale instead of keeping the
        // previous one.
        config.locale = null;
        // Index 0 maps to Locale.CHINA, 1 to ENGLISH and 2 to CHINESE.
        switch (language) {
            case 0:
                config.locale = Locale.CHINA;
                break;
            case 1:
                config.locale = Locale.ENGLISH;
                break;
            case 2:
                config.locale = Locale.CHINESE;
                break;
            default:
                break;
        }
        // Updates the application's Resources in place; activities already showing keep their
        // inflated text until they are recreated, which the restart branch does.
        resources.updateConfiguration(config, dm);

        if (isRestartApp) {
            // 重启App
            AppManager.instance.finishAllActivity();
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    /**
     * Indexes 0 and 1 share the Regular weight; 2 and any other value use Medium.
     */
    private void fontStyle(int position) {
        String fontPath = null;
        switch (position) {
            case 0:
                fontPath = "fonts/SourceHanSansCN-Regular.otf";
                break;
            case 1:
                fontPath = "fonts/SourceHanSansCN-Regular.otf";
                break;
            case 2:
            default:
                fontPath = "fonts/SourceHanSansCN-Medium.otf";
                break;
        }

        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath(fontPath)
                .setFontAttrId(R.attr.fontPath)
                .build());
    }

    public static String[] getGateWayIP(Context ctx) {
        WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
        // DhcpInfo fields are ints in low-byte-first order; widening to long sign-extends them,
        // but long2ip masks each byte, so the result is the same.
        DhcpInfo di = wifiManager.getDhcpInfo();
        return new String[]{long2ip(di.gateway), long2ip(di.netmask)};
    }

    @SuppressWarnings("deprecation")
    public static String hisiGetAddress(Context activity) {
        WifiManager wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = Formatter.formatIpAddress(ipAddress);
        ip = ip.substring(0, ip.lastIndexOf('.')) + ".1";
        return ip;
    }

    /**
     * Same low-byte-first decoding as intToIp, but it takes a long so widened DhcpInfo ints can be
     * passed; each & 0xff discards the sign-extended upper bits.
     */
    private static String long2ip(long ip) {
        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf((int) (ip & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 8) & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 16) & 0xff)));
        sb.append('.');
        sb.append(String.valueOf((int) ((ip >> 24) & 0xff)));
        return sb.toString();
    }

    public String getWifiIpAddr() {
        WifiManager wifiMgr = (WifiManager) getSystemService(WIFI_SERVICE);
        WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        int ip = wifiInfo.getIpAddress();
        return String.format("%d.%d.%d.%d", (ip & 0xff), (ip >> 8 & 0xff), (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }

    public static void setErrorCode(int errorCode) {
        mEditor.putInt(ERROR_CODE_KEY, errorCode);
        // commit writes synchronously and blocks the calling thread until the value is stored.
        mEditor.commit();
    }

    public static int getErrorCode() {
        // Returns 0 when no error code has been stored.
        return mPreference.getInt(ERROR_CODE_KEY, 0);
    }

    public static void setWiFiSSID(String ssid) {
        mEditor.putString(WIFI_SSID_KEY, ssid);
        mEditor.commit();
    }

    public static String getWiFiSSID() {
        // Returns the literal "No connection" when no SSID has been stored.
        return mPreference.getString(WIFI_SSID_KEY, "No connection");
    }

    public static boolean isApkInDebug(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Tests the debuggable bit in the installed ApplicationInfo flags; any exception
            // yields false.
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            return false;
        }
    }
}
