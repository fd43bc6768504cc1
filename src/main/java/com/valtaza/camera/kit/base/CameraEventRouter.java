/*
 * Routes CameraView listener callbacks to one of several host screens, chosen by an integer kind
 * that is fixed at construction. Each callback switches on kind and casts host to the matching
 * activity type. It then either forwards the event to that host, updates the host's views and the
 * static fields that preview screens read, or falls back to the listener's default behaviour. Kind
 * 0 delegates every event to a base camera activity, 1 drives the filter camera screen, 2 the shot
 * screen, and other values an OCR picture screen. The host's runtime type must match kind, or the
 * cast throws ClassCastException.
 */
package com.valtaza.camera.kit.base;

import android.view.View;

import com.blankj.utilcode.util.ImageUtils;
import com.otaliastudios.cameraview.CameraException;
import com.otaliastudios.cameraview.CameraListener;
import com.otaliastudios.cameraview.CameraOptions;
import com.otaliastudios.cameraview.PictureResult;
import com.otaliastudios.cameraview.VideoResult;
import com.valtaza.camera.kit.filter.CameraActivity;
import com.valtaza.camera.kit.filter.PicPreviewActivity;
import com.valtaza.camera.kit.filter.VideoPreviewActivity;
import com.valtaza.imgocr.ImgOcrTakePicActivity;

import flc.ast.R;
import flc.ast.activity.ShotActivity;
import flc.ast.activity.CallbackDispatcher;

import stark.common.basic.base.BaseNoModelActivity;
import stark.common.basic.utils.DensityUtil;

/**
 * Forwards camera events to the host activity; {@code kind} selects which kind of host it is.
 */
public final class CameraEventRouter extends CameraListener {
    /**
     * Receives the events; its concrete type must match kind, because every non-default branch
     * casts it.
     */
    public final BaseNoModelActivity host;
    /**
     * 0 is BaseCameraViewActivity, 1 CameraActivity, 2 ShotActivity; any other value is cast to
     * ImgOcrTakePicActivity in onCameraOpened.
     */
    public final int kind;

    public CameraEventRouter(BaseNoModelActivity host, int kind) {
        this.kind = kind;
        this.host = host;
    }

    @Override
    public void onCameraClosed() {
        // Kind 1 clears its cached options on close, so they are held only while the camera is
        // open; kinds other than 0 and 1 use the listener default.
        switch (this.kind) {
            case 0:
                ((BaseCameraViewActivity) this.host).onCameraClosed();
                return;
            case 1:
                ((CameraActivity) this.host).mCameraOptions = null;
                return;
            default:
                super.onCameraClosed();
                return;
        }
    }

    @Override
    public void onCameraError(CameraException cameraException) {
        switch (this.kind) {
            case 0:
                ((BaseCameraViewActivity) this.host).onCameraError(cameraException);
                return;
            case 1:
                ((CameraActivity) this.host).mCameraOptions = null;
                return;
            default:
                super.onCameraError(cameraException);
                return;
        }
    }

    @Override
    public final void onCameraOpened(CameraOptions cameraOptions) {
        switch (this.kind) {
            case 0:
                ((BaseCameraViewActivity) this.host).onCameraOpened(cameraOptions);
                return;
            case 1:
                ((CameraActivity) this.host).updateOnCameraOpened(cameraOptions);
                return;
            case 2:
                // ShotActivity handles this through a static method that takes the activity as an
                // argument.
                ShotActivity.handleCameraOpened((ShotActivity) this.host, cameraOptions);
                return;
            default:
                ((ImgOcrTakePicActivity) this.host).updateOnCameraOpened(cameraOptions);
                return;
        }
    }

    @Override
    public final void onPictureTaken(PictureResult pictureResult) {
        switch (this.kind) {
            case 0:
                ((BaseCameraViewActivity) this.host).onPictureTaken(pictureResult);
                return;
            case 1:
                CameraActivity cameraActivity = (CameraActivity) this.host;
                // Stores the watermark position as a fraction of the container size so the preview
                // can place it on a picture of another resolution. For example, left 270 in a
                // 1080-wide container gives 0.25.
                if (cameraActivity.mDataBinding.watermarkView.getVisibility() == View.VISIBLE) {
                    int left = cameraActivity.mDataBinding.watermarkView.getLeft();
                    int width = cameraActivity.mDataBinding.cameraContainer.getWidth();
                    int top = cameraActivity.mDataBinding.watermarkView.getTop();
                    int height = cameraActivity.mDataBinding.cameraContainer.getHeight();
                    PicPreviewActivity.watermarkLeftRate = (left * 1.0f) / width;
                    PicPreviewActivity.watermarkTopRate = (top * 1.0f) / height;
                    PicPreviewActivity.watermarkBitmap = ImageUtils.view2Bitmap(cameraActivity.mDataBinding.watermarkView);
                }
                // The result goes through a static field, set before the preview starts so that
                // the preview can read it.
                PicPreviewActivity.sPicResult = pictureResult;
                cameraActivity.startActivity(PicPreviewActivity.class);
                return;
            case 2:
                ShotActivity shotActivity = (ShotActivity) this.host;
                // The dialog is shown before the asynchronous decode, which reports to
                // CallbackDispatcher with code 5.
                shotActivity.showDialog(shotActivity.getString(R.string.screen_doc_gen));
                int picWidth = pictureResult.getSize().getWidth();
                int picHeight = pictureResult.getSize().getHeight();
                int screenWidth = DensityUtil.getWith(shotActivity.mContext);
                int screenHeight = DensityUtil.getHeight(shotActivity.mContext);
                // Pictures larger than the screen are decoded at screen size
                if (picWidth * picHeight > screenWidth * screenHeight) {
                    // The check compares pixel counts. A 4000x3000 picture has 12,000,000 pixels,
                    // more than a 1080x2340 screen with 2,527,200, so it takes the screen's width
                    // and height. A smaller picture keeps its own size.
                    picHeight = screenHeight;
                    picWidth = screenWidth;
                }
                // Decodes at the chosen maximum size and passes this router to the dispatcher so
                // the result can reach the host.
                pictureResult.toBitmap(picWidth, picHeight, new CallbackDispatcher(this, 5));
                return;
            default:
                // Any other kind decodes the picture at full size, handled by
                // FullSizeBitmapCallback with code 4.
                pictureResult.toBitmap(new FullSizeBitmapCallback(this, 4));
                return;
        }
    }

    @Override
    public void onVideoRecordingEnd() {
        switch (this.kind) {
            case 0:
                ((BaseCameraViewActivity) this.host).onVideoRecordingEnd();
                return;
            case 1:
                CameraActivity cameraActivity = (CameraActivity) this.host;
                // Reverses the recording-start steps: shows the start icon and the tools again,
                // then hides and stops the timer.
                cameraActivity.mDataBinding.includeRecord.ivRecord.setImageResource(R.drawable.ck_ic_start_video);
                cameraActivity.mDataBinding.includeTop.toolsLayout.setVisibility(View.VISIBLE);
                cameraActivity.mDataBinding.tvRecordTime.setVisibility(View.GONE);
                cameraActivity.stopRecordTime();
                return;
            default:
                super.onVideoRecordingEnd();
                return;
        }
    }

    @Override
    public void onVideoRecordingStart() {
        switch (this.kind) {
            case 0:
                ((BaseCameraViewActivity) this.host).onVideoRecordingStart();
                return;
            case 1:
                CameraActivity cameraActivity = (CameraActivity) this.host;
                // The tools become INVISIBLE rather than GONE, so the layout keeps their space
                // while the timer and stop icon are shown.
                cameraActivity.mDataBinding.includeRecord.ivRecord.setImageResource(R.drawable.ck_ic_stop_video);
                cameraActivity.mDataBinding.includeTop.toolsLayout.setVisibility(View.INVISIBLE);
                cameraActivity.mDataBinding.tvRecordTime.setVisibility(View.VISIBLE);
                cameraActivity.mDataBinding.optionsLayout.setVisibility(View.GONE);
                cameraActivity.startRecordTime();
                return;
            default:
                super.onVideoRecordingStart();
                return;
        }
    }

    @Override
    public void onVideoTaken(VideoResult videoResult) {
        switch (this.kind) {
            case 0:
                ((BaseCameraViewActivity) this.host).onVideoTaken(videoResult);
                return;
            case 1:
                // Hands the video to the preview screen through a static field before starting it.
                VideoPreviewActivity.sVideoResult = videoResult;
                ((CameraActivity) this.host).startActivity(VideoPreviewActivity.class);
                return;
            default:
                super.onVideoTaken(videoResult);
                return;
        }
    }
}
