/*
 * Queries MediaStore for the device's pictures or videos and turns each row into a
 * SelectMediaEntity, newest first; any type other than 1 reads videos.
 */
package media;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.valtaza.picselect.entity.SelectMediaEntity;

import java.util.ArrayList;

/**
 * Lists the device's pictures (type 1) or videos (type 2) from MediaStore, newest first.
 */
public final class MediaSelectHelper {

    private MediaSelectHelper() {
    }

    public static ArrayList<SelectMediaEntity> getMediaList(Context context, int type) {
        Uri uri = type == 1 ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // The column order here fixes the cursor indices read below, 0 for DATA through 4 for
        // DURATION; reordering one without the other mixes up the entity's fields.
        String[] projection = {MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_ADDED, MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.DURATION};
        ArrayList<SelectMediaEntity> list = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null,
                MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            // A null cursor, which query can return, yields an empty list; try-with-resources
            // closes a real cursor and skips a null one.
            while (cursor != null && cursor.moveToNext()) {
                SelectMediaEntity entity = new SelectMediaEntity();
                entity.setPath(cursor.getString(0));
                entity.setMediaName(cursor.getString(1));
                entity.setDateAdded(cursor.getLong(2));
                entity.setSize(cursor.getLong(3));
                entity.setDuration(cursor.getLong(4));
                list.add(entity);
            }
        }
        return list;
    }
}
