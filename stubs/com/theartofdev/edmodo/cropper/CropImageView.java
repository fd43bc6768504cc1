/* Stand-in for Android-Image-Cropper's view (com.theartofdev.edmodo.cropper.CropImageView): an
 * ImageView that keeps the original bitmap, shows it turned by the rotation set, and hands back the
 * turned image inside the crop window, which here is always the whole image. */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /** The bitmap as it was set, before any rotation. */
    private volatile Bitmap originalBitmap;
    private volatile Bitmap rotatedBitmap;
    private volatile int rotatedDegrees;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /** Shows a new image, turned by the rotation already set. */
    @Override
    public void setImageBitmap(Bitmap bitmap) {
        originalBitmap = bitmap;
        showRotated();
    }

    /** Turns the image clockwise by degrees from the original (values outside 0..359 wrap). */
    public void setRotatedDegrees(int degrees) {
        int normalized = ((degrees % 360) + 360) % 360;
        if (normalized == rotatedDegrees) {
            return;
        }
        rotatedDegrees = normalized;
        showRotated();
    }

    /** The turned image inside the crop window (the whole image); null when no image is set. */
    public Bitmap getCroppedImage() {
        Bitmap rotated = rotatedBitmap;
        if (rotated == null) {
            return null;
        }
        return Bitmap.createBitmap(rotated, 0, 0, rotated.getWidth(), rotated.getHeight());
    }

    private void showRotated() {
        Bitmap original = originalBitmap;
        if (original == null || rotatedDegrees == 0) {
            rotatedBitmap = original;
        } else {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotatedDegrees);
            rotatedBitmap = Bitmap.createBitmap(original, 0, 0, original.getWidth(), original.getHeight(),
                    matrix, true);
        }
        super.setImageBitmap(rotatedBitmap);
    }
}
