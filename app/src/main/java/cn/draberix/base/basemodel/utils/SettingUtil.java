package cn.draberix.base.basemodel.utils;

import android.content.Context;

public class SettingUtil {

    /** px to dp, rounded to the nearest whole dp. */
    public static int px2dip(Context context, float px) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (px / density + 0.5f);
    }
}
