/* Stand-in for the app maker's common framework (stark.common.basic.media.MediaLoader): lists
 * audio files and documents from MediaStore, newest first. */
package stark.common.basic.media;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.blankj.utilcode.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stark.common.basic.media.bean.AudioBean;

public final class MediaLoader {

    private static final String ORDER = MediaStore.MediaColumns.DATE_MODIFIED + " DESC";

    private MediaLoader() {
    }

    /** All audio files MediaStore knows of; the list may be changed by the caller. */
    public static List<AudioBean> loadAudio() {
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.SIZE,
                MediaStore.Audio.AudioColumns.DURATION};
        List<AudioBean> result = new ArrayList<>();
        try (Cursor cursor = resolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                projection, null, null, ORDER)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                result.add(new AudioBean(name(cursor.getString(1), path), path, cursor.getLong(2),
                        cursor.getLong(3), cursor.getLong(4)));
            }
        }
        return result;
    }

    /** Files of the given MIME types; the list may be changed by the caller. */
    public static List<MediaInfo> loadDoc(List<String> mimeTypes) {
        List<MediaInfo> result = new ArrayList<>();
        if (mimeTypes.isEmpty()) {
            return result;
        }
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.SIZE};
        StringBuilder selection = new StringBuilder(MediaStore.MediaColumns.MIME_TYPE + " IN (");
        for (int i = 0; i < mimeTypes.size(); i++) {
            selection.append(i == 0 ? "?" : ",?");
        }
        selection.append(')');
        Uri uri = MediaStore.Files.getContentUri("external");
        try (Cursor cursor = resolver().query(uri, projection, selection.toString(),
                mimeTypes.toArray(new String[0]), ORDER)) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                result.add(new MediaInfo(name(cursor.getString(1), path), path, cursor.getLong(2),
                        cursor.getLong(3)));
            }
        }
        return result;
    }

    private static ContentResolver resolver() {
        return Utils.getApp().getContentResolver();
    }

    /** The display name, or the file's own name when MediaStore has none. */
    private static String name(String displayName, String path) {
        if (!TextUtils.isEmpty(displayName) || path == null) {
            return displayName;
        }
        return new File(path).getName();
    }
}
