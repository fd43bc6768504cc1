/* Stand-in for blankj utilcode (com.blankj.utilcode.util), renamed class a0_2: StringUtils. */
package com.blankj.utilcode.util;

public final class a0_2 {

    private a0_2() {
    }

    /** Tells whether the text is null, empty or only white space. */
    public static boolean h(String text) {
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
