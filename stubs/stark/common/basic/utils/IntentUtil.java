/* Stand-in for the app maker's common framework (stark.common.basic.utils.IntentUtil): shares a
 * file through the system's ACTION_SEND chooser, as a content Uri of the app's file provider. */
package stark.common.basic.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

public final class IntentUtil {

    private IntentUtil() {
    }

    /** Shares the file at path, of any type. */
    public static void shareFile(Context context, String path) {
        share(context, null, path, "*/*");
    }

    /** Shares the image at path; title heads the chooser when not empty. */
    public static void shareImage(Context context, String title, String path) {
        share(context, title, path, "image/*");
    }

    private static void share(Context context, String title, String path, String type) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(type);
        send.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(path)));
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(send, TextUtils.isEmpty(title) ? null : title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(chooser);
    }
}
