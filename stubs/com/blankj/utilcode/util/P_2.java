/* Stand-in for blankj utilcode (com.blankj.utilcode.util), renamed class P_2: TimeUtils,
   formatting milliseconds as text in the default locale and time zone. */
package com.blankj.utilcode.util;

public final class P_2 {

    private P_2() {
    }

    /** Formats the time with the pattern "yyyy-MM-dd HH:mm:ss". */
    public static String a(long millis) {
        return TimeUtils.millis2String(millis, "yyyy-MM-dd HH:mm:ss");
    }

    /** Formats the time with the given SimpleDateFormat pattern. */
    public static String b(long millis, String pattern) {
        return TimeUtils.millis2String(millis, pattern);
    }
}
