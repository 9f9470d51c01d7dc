// Stand-in for the SmartRefreshLayout 1.x library (not served by any registry): only the static
// text the app sets. The app's layouts show the app's own header (utils.RefreshHeader, from App's
// default header creator), which does not read it.
package com.scwang.smartrefresh.layout.header;

public class ClassicsHeader {

    /** A SimpleDateFormat pattern for the "last update" line. */
    public static String REFRESH_HEADER_LASTTIME = "'Last update' M-d HH:mm";
}
