/* Stand-in for the camera kit's base screen (com.valtaza.camera.kit.base.BaseCameraViewActivity): a
 * screen that hosts a CameraView and gets its events through these hooks, which do nothing unless
 * overridden. It has no layout of its own, so it is abstract. */
package com.valtaza.camera.kit.base;

import androidx.databinding.ViewDataBinding;

import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;

import stark.common.basic.base.BaseNoModelActivity;

public abstract class BaseCameraViewActivity<DB extends ViewDataBinding> extends BaseNoModelActivity<DB> {

    protected void onCameraOpened(CameraOptions cameraOptions) {
    }

    protected void onCameraClosed() {
    }

    protected void onCameraError(CameraException cameraException) {
    }

    protected void onPictureTaken(PictureResult pictureResult) {
    }

    protected void onVideoTaken(VideoResult videoResult) {
    }

    protected void onVideoRecordingStart() {
    }

    protected void onVideoRecordingEnd() {
    }
}
