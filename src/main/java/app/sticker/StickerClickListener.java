/*
 * Handles a click on a sticker entry by loading the bitmap named by the clicked view's tag through
 * the owning StickerFragment and placing it on that fragment's StickerView. In MULTIPLE mode each
 * click adds a new item and deselects the current one. In any other mode the first existing item
 * is reused with the new bitmap. The view is then invalidated so it redraws.
 */
package app.sticker;

import android.graphics.Bitmap;
import android.view.View;

import com.valtaza.imgedit.adapter.StickerAdapter;
import com.valtaza.imgedit.fragment.StickerCallback;
import com.valtaza.imgedit.fragment.StickerFragment;
import com.valtaza.imgedit.view.StickerView;

import java.util.LinkedHashMap;

import sticker.StickerItem;
import sticker.StickerMode;

public final class StickerClickListener implements View.OnClickListener {
    public final StickerAdapter adapter;

    public StickerClickListener(StickerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        StickerCallback callback = this.adapter.callback;
        // Without a callback, the click does nothing.
        if (callback != null) {
            String path = (String) view.getTag();
            StickerFragment fragment = (StickerFragment) callback.owner;
            StickerView stickerView = fragment.mStickerView;
            Bitmap bitmap = fragment.getImageFromAssetsFile(path);
            LinkedHashMap stickers = stickerView.stickers;
            StickerItem item;
            if (stickerView.mode == StickerMode.MULTIPLE) {
                item = new StickerItem(stickerView.getContext(), stickerView.controlColor, stickerView.removeIcon, stickerView.rotateIcon, stickerView.controlScale);
                item.init(bitmap, stickerView);
                StickerItem current = stickerView.currentItem;
                if (current != null) {
                    current.selected = false;
                }

                // New items are keyed by the incremented imageCount; for example, count 2 stores
                // the item under 3.
                int count = stickerView.imageCount + 1;
                stickerView.imageCount = count;
                stickers.put(count, item);
            } else {
                // single mode reuses the first sticker, creating it if there is none yet
                if (stickers.size() > 0) {
                    // Reuse takes the first item in the map's order and replaces its bitmap
                    // instead of adding another.
                    item = (StickerItem) stickers.values().iterator().next();
                } else {
                    item = new StickerItem(stickerView.getContext(), stickerView.controlColor, stickerView.removeIcon, stickerView.rotateIcon, stickerView.controlScale);
                    int count = stickerView.imageCount + 1;
                    stickerView.imageCount = count;
                    stickers.put(count, item);
                }

                item.init(bitmap, stickerView);
            }

            stickerView.invalidate();
        }
    }
}
