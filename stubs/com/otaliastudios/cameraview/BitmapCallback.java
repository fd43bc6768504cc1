/* Stand-in for CameraView's bitmap callback (com.otaliastudios.cameraview.BitmapCallback): receives
 * the decoded picture of PictureResult.toBitmap on the main thread (null if it could not be
 * decoded). */
package com.otaliastudios.cameraview;

import android.graphics.Bitmap;

public interface BitmapCallback {

    void onBitmapReady(Bitmap bitmap);
}
