/* Stand-in for blankj utilcode (com.blankj.utilcode.util.TimeUtils): formatting milliseconds as
   text in the default locale and time zone. */
package com.blankj.utilcode.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class TimeUtils {

    private TimeUtils() {
    }

    /** Formats the time with the pattern "yyyy-MM-dd HH:mm:ss". */
    public static String millis2String(long millis) {
        return millis2String(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** Formats the time with the given SimpleDateFormat pattern. */
    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }
}
