/* Stand-in for the novel reader's Glide blur (com.valtaza.novelreader.book.utils.BlurTransformation):
 * blurs the loaded picture, first scaled down to fit the target size if it is larger. The blur is
 * close to a Gaussian one: two rounds of a box blur of half the radius, across and then down. */
package com.valtaza.novelreader.book.utils;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class BlurTransformation extends BitmapTransformation {

    private static final int ROUNDS = 2;

    private final int radius;

    public BlurTransformation(Context context, int radius) {
        this.radius = radius;
    }

    @Override
    protected Bitmap transform(Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap source = toTransform;
        float scale = Math.min(1f, Math.min(outWidth / (float) toTransform.getWidth(),
                outHeight / (float) toTransform.getHeight()));
        if (scale < 1f) {
            source = Bitmap.createScaledBitmap(toTransform, Math.max(1, Math.round(toTransform.getWidth() * scale)),
                    Math.max(1, Math.round(toTransform.getHeight() * scale)), true);
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        int[] buffer = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        int boxRadius = Math.max(1, radius / 2);
        for (int round = 0; round < ROUNDS; round++) {
            boxBlur(pixels, buffer, width, height, boxRadius, true);
            boxBlur(buffer, pixels, width, height, boxRadius, false);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Averages every pixel of in with the r pixels on each side along its row (across) or its
     * column (down), into out; pixels beyond the edge repeat the edge pixel.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean across) {
        int lines = across ? height : width;
        int length = across ? width : height;
        int step = across ? 1 : width;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int start = across ? line * width : line;
            int a = 0;
            int red = 0;
            int green = 0;
            int blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[start + clamp(i, length) * step];
                a += p >>> 24;
                red += (p >> 16) & 0xFF;
                green += (p >> 8) & 0xFF;
                blue += p & 0xFF;
            }
            for (int i = 0; i < length; i++) {
                out[start + i * step] = (a / window) << 24 | (red / window) << 16 | (green / window) << 8 | blue / window;
                int leaving = in[start + clamp(i - r, length) * step];
                int entering = in[start + clamp(i + r + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xFF) - ((leaving >> 16) & 0xFF);
                green += ((entering >> 8) & 0xFF) - ((leaving >> 8) & 0xFF);
                blue += (entering & 0xFF) - (leaving & 0xFF);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : Math.min(index, length - 1);
    }
}
