/* Stand-in for blankj utilcode (com.blankj.utilcode.util.ClipboardUtils): copying text. */
package com.blankj.utilcode.util;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public final class ClipboardUtils {

    private ClipboardUtils() {
    }

    /** Copies the text to the clipboard as plain text. */
    public static void copyText(CharSequence text) {
        Application application = Utils.getApp();
        ClipboardManager clipboard = (ClipboardManager) application.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(application.getPackageName(), text));
    }
}
