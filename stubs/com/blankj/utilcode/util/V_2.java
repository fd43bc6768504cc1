/* Stand-in for blankj utilcode (com.blankj.utilcode.util), renamed class V_2: ToastUtils, short
   toasts shown with the application context on the main thread. */
package com.blankj.utilcode.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public final class V_2 {

    private V_2() {
    }

    /** Shows the string resource as a short toast. */
    public static void a(int resId) {
        show(h_2.q().getResources().getText(resId));
    }

    /** Shows the text as a short toast. */
    public static void b(String text) {
        show(text);
    }

    private static void show(CharSequence text) {
        Runnable toast = () -> Toast.makeText(h_2.q(), text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
