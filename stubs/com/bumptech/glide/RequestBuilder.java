/* Stand-in for Glide (com.bumptech.glide.RequestBuilder): loads one model (file path, Bitmap or
   drawable resource id) into a Bitmap, sampled down to about the target size, applies the
   requested transformation, and hands the result to an ImageView or a Future. Work runs
   synchronously on the calling thread; nothing is cached, so the disk cache strategy and the
   thumbnail multiplier are ignored. */
package com.bumptech.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestOptions;

import java.io.IOException;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

public class RequestBuilder<TranscodeType> {

    private final Context context;
    private final Class<TranscodeType> transcodeClass;
    private Object model;
    private BitmapTransformation transformation;

    RequestBuilder(Context context, Class<TranscodeType> transcodeClass) {
        this.context = context;
        this.transcodeClass = transcodeClass;
    }

    /** Loads the image file at the path. */
    public RequestBuilder<TranscodeType> load(String path) {
        // Only a local file path works here, whereas Glide also loads http(s) URLs and content or
        // resource Uri strings given to this method.
        model = path;
        return this;
    }

    /** Loads the bitmap as given. */
    public RequestBuilder<TranscodeType> load(Bitmap bitmap) {
        model = bitmap;
        return this;
    }

    /** Loads the drawable resource. */
    public RequestBuilder<TranscodeType> load(Integer resourceId) {
        model = resourceId;
        return this;
    }

    /** Ignores the cache strategy; this stand-in caches nothing. */
    public RequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        return this;
    }

    /** Ignores the thumbnail size multiplier; the full image is loaded at once. */
    public RequestBuilder<TranscodeType> thumbnail(float sizeMultiplier) {
        return this;
    }

    /** Takes over the options' transformation, when they have one. */
    public RequestBuilder<TranscodeType> apply(RequestOptions options) {
        if (options.getTransformation() != null) {
            transformation = options.getTransformation();
        }
        return this;
    }

    /**
     * Loads the image at about the view's size and shows it. A null model or a failed load clears
     * the view, as Glide does when no error drawable is set.
     */
    public void into(ImageView view) {
        // Here this runs on any thread and takes the view's scale type into no account, whereas
        // Glide requires the main thread and, with no transformation set, applies center-crop or
        // fit-center to match the ImageView's scale type.
        int width = targetSize(view.getWidth(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().width,
                view.getResources().getDisplayMetrics().widthPixels);
        int height = targetSize(view.getHeight(), view.getLayoutParams() == null ? 0 : view.getLayoutParams().height,
                view.getResources().getDisplayMetrics().heightPixels);
        Bitmap bitmap = decode(width, height);
        if (bitmap == null) {
            view.setImageDrawable(null);
            return;
        }
        view.setImageBitmap(transform(bitmap, width, height));
    }

    /**
     * Loads the image scaled to fit width by height, keeping its aspect ratio. The work is done
     * before this returns; get() gives the result or an ExecutionException when loading failed.
     */
    public Future<TranscodeType> submit(int width, int height) {
        FutureTask<TranscodeType> task = new FutureTask<>(() -> {
            Bitmap bitmap = decode(width, height);
            if (bitmap == null) {
                throw new IOException("Cannot load image from " + model);
            }
            // The result is always scaled to fit inside width by height here, whereas Glide by
            // default only downsamples and fits nothing unless the options ask for it.
            return transcode(transform(fitCenter(bitmap, width, height), width, height));
        });
        task.run();
        return task;
    }

    /** The view's laid-out size, else its fixed layout size, else the screen size. */
    private static int targetSize(int measured, int layoutParam, int screen) {
        if (measured > 0) {
            return measured;
        }
        if (layoutParam > 0) {
            return layoutParam;
        }
        return screen;
    }

    /** Turns the model into a bitmap at least about width by height when it is larger; null on failure. */
    private Bitmap decode(int width, int height) {
        if (model instanceof Bitmap) {
            return (Bitmap) model;
        }
        if (model instanceof String) {
            String path = (String) model;
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeFile(path, options);
        }
        if (model instanceof Integer) {
            return decodeResource((Integer) model, width, height);
        }
        return null;
    }

    private Bitmap decodeResource(int resourceId, int width, int height) {
        Resources resources = context.getResources();
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, resourceId, options);
            options.inSampleSize = sampleSize(options.outWidth, options.outHeight, width, height);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeResource(resources, resourceId, options);
            if (bitmap != null) {
                return bitmap;
            }
            // Not a bitmap file (a vector or other XML drawable): draw it instead.
            Drawable drawable = context.getDrawable(resourceId);
            if (drawable == null) {
                return null;
            }
            int drawWidth = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
            int drawHeight = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
            Bitmap drawn = Bitmap.createBitmap(drawWidth, drawHeight, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, drawWidth, drawHeight);
            drawable.draw(new Canvas(drawn));
            return drawn;
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** Largest power of two that keeps the decoded image at least width by height. */
    private static int sampleSize(int sourceWidth, int sourceHeight, int width, int height) {
        int sample = 1;
        if (sourceWidth <= 0 || sourceHeight <= 0 || width <= 0 || height <= 0) {
            return sample;
        }
        while (sourceWidth / (sample * 2) >= width && sourceHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap fitCenter(Bitmap bitmap, int width, int height) {
        float scale = Math.min((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        int scaledWidth = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(1, Math.round(bitmap.getHeight() * scale));
        if (scaledWidth == bitmap.getWidth() && scaledHeight == bitmap.getHeight()) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
    }

    private Bitmap transform(Bitmap bitmap, int width, int height) {
        return transformation == null ? bitmap : transformation.transform(context, bitmap, width, height);
    }

    private TranscodeType transcode(Bitmap bitmap) {
        if (transcodeClass == Bitmap.class) {
            return transcodeClass.cast(bitmap);
        }
        return transcodeClass.cast(new BitmapDrawable(context.getResources(), bitmap));
    }
}
