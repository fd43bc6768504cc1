/* Stand-in for blankj utilcode (com.blankj.utilcode.util.StringUtils). */
package com.blankj.utilcode.util;

public final class StringUtils {

    private StringUtils() {
    }

    /** Tells whether the text is null, empty or only white space. */
    public static boolean isSpace(String text) {
        if (text == null) {
            return true;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isWhitespace(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
