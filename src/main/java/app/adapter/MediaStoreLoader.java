/*
 * Static helper that cannot be instantiated: it hands the context and type straight to
 * MediaSelectHelper.getMediaList and returns that list unchanged, with no filtering or caching.
 */
package app.adapter;

import android.content.Context;

import com.valtaza.picselect.entity.SelectMediaEntity;

import java.util.List;

import media.MediaSelectHelper;

/**
 * Lists the device's pictures (type 1) or videos (type 2).
 */
public final class MediaStoreLoader {

    private MediaStoreLoader() {
    }

    public static List<SelectMediaEntity> loadMedia(Context context, int type) {
        return MediaSelectHelper.getMediaList(context, type);
    }
}
