/* Stand-in for the translator library's language list (com.valtaza.translator.util.LanguageHelper):
 * the languages a translation can be asked from and to. */
package com.valtaza.translator.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stark.common.other.LanCode;

public final class LanguageHelper {

    private LanguageHelper() {
    }

    /** Every language, automatic detection first. */
    public static List<LanCode> getLanCodes() {
        return new ArrayList<>(Arrays.asList(LanCode.values()));
    }
}
