/* Stand-in for the camera kit's video preview screen (com.valtaza.camera.kit.filter.
 * VideoPreviewActivity): only the static the camera screen fills before starting it. */
package com.valtaza.camera.kit.filter;

import android.app.Activity;

import com.otaliastudios.cameraview.VideoResult;

public class VideoPreviewActivity extends Activity {

    /** The video to preview. */
    public static VideoResult sVideoResult;
}
