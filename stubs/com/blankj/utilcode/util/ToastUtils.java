/* Stand-in for blankj utilcode (com.blankj.utilcode.util.ToastUtils): short toasts
   shown with the application context on the main thread. */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class ToastUtils {

    private ToastUtils() {
    }

    /** Shows the string resource as a short toast. */
    public static void showShort(int resId) {
        show(Utils.getApp().getResources().getText(resId));
    }

    /** Shows the text as a short toast. */
    public static void showShort(CharSequence text) {
        show(text);
    }

    private static void show(CharSequence text) {
        // A new toast is shown each time and an earlier one is not cancelled, whereas utilcode
        // cancels the toast it showed before.
        Runnable toast = () -> Toast.makeText(Utils.getApp(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
