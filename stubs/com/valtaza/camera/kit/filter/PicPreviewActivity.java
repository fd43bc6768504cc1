/* Stand-in for the camera kit's picture preview screen (com.valtaza.camera.kit.filter.
 * PicPreviewActivity): only the statics the camera screen fills before starting it. */
package com.valtaza.camera.kit.filter;

import android.app.Activity;
import android.graphics.Bitmap;

import com.otaliastudios.cameraview.PictureResult;

public class PicPreviewActivity extends Activity {

    /** The picture to preview. */
    public static PictureResult sPicResult;
    /** The watermark to lay over it, and its position as fractions of the camera's width and height. */
    public static Bitmap watermarkBitmap;
    public static float watermarkLeftRate;
    public static float watermarkTopRate;
}
