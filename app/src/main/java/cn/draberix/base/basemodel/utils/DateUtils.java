package cn.draberix.base.basemodel.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

    /** The current local time as yyyyMMddHHmmss, e.g. 20240131235959; safe in file names. */
    public static String getYMDHMSTime() {
        return new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
    }
}
