/* Stand-in for CameraView's picture (com.otaliastudios.cameraview.PictureResult): a taken picture,
 * either the encoded image the stand-in camera read from a file or a plain frame in one colour,
 * decoded on demand by toBitmap. */
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.otaliastudios.cameraview.size.Size;

public class PictureResult {

    private final Size size;
    /** The encoded image (JPEG, PNG, ...), or null for a plain frame. */
    private final byte[] data;
    /** The colour of a plain frame (used when data is null). */
    private final int frameColor;

    PictureResult(Size size, byte[] data, int frameColor) {
        this.size = size;
        this.data = data;
        this.frameColor = frameColor;
    }

    public Size getSize() {
        return size;
    }

    /** Decodes the picture at its own size. */
    public void toBitmap(BitmapCallback callback) {
        toBitmap(size.getWidth(), size.getHeight(), callback);
    }

    /**
     * Decodes the picture off the main thread, scaled down (keeping its aspect ratio) to fit
     * maxWidth x maxHeight, and hands it to the callback on the main thread.
     */
    public void toBitmap(final int maxWidth, final int maxHeight, final BitmapCallback callback) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Bitmap bitmap = decode(maxWidth, maxHeight);
            mainHandler.post(() -> callback.onBitmapReady(bitmap));
        }, "PictureResult-toBitmap").start();
    }

    private Bitmap decode(int maxWidth, int maxHeight) {
        int width = size.getWidth();
        int height = size.getHeight();
        float scale = Math.min(1f, Math.min(maxWidth / (float) width, maxHeight / (float) height));
        int targetWidth = Math.max(1, Math.round(width * scale));
        int targetHeight = Math.max(1, Math.round(height * scale));
        if (data == null) {
            Bitmap frame = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
            frame.eraseColor(frameColor);
            return frame;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (width / (options.inSampleSize * 2) >= targetWidth
                && height / (options.inSampleSize * 2) >= targetHeight) {
            options.inSampleSize *= 2;
        }
        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (decoded == null) {
            return null;
        }
        if (decoded.getWidth() == targetWidth && decoded.getHeight() == targetHeight) {
            return decoded;
        }
        return Bitmap.createScaledBitmap(decoded, targetWidth, targetHeight, true);
    }
}
