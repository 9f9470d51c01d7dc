// Stand-in for the wuhenzhizao CommonTitleBar library's ScreenUtils (not served by any registry):
// only the conversion the app calls.
package com.wuhenzhizao.titlebar.utils;

import android.content.Context;

public class ScreenUtils {

    /** dp to whole pixels at the screen's density, rounded to the nearest pixel. */
    public static int dp2PxInt(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
