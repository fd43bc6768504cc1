/* Stand-in for the app maker's common framework (stark.common.basic.utils.FileP2pUtil): copies a
 * picture from the app's private storage into the shared Pictures collection (MediaStore). */
package stark.common.basic.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FileP2pUtil {

    private static final String TAG = "FileP2pUtil";

    private FileP2pUtil() {
    }

    /** Copies the image at path into MediaStore.Images; true when the copy was written. */
    public static boolean copyPrivateImgToPublic(Context context, String path) {
        File source = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outMimeType == null) {
            Log.w(TAG, "Not an image: " + path);
            return false;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, source.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, bounds.outMimeType);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        } else {
            File pictures =
                    Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            pictures.mkdirs();
            values.put(MediaStore.Images.Media.DATA,
                    new File(pictures, source.getName()).getAbsolutePath());
        }
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            Log.w(TAG, "MediaStore refused the new image");
            return false;
        }
        try (InputStream in = new FileInputStream(source);
                OutputStream out = resolver.openOutputStream(uri)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            Log.w(TAG, "Copying " + path + " failed", e);
            resolver.delete(uri, null, null);
            return false;
        }
    }
}
