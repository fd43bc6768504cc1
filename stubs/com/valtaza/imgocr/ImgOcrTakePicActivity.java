/* Stand-in for the image OCR library's camera screen (com.valtaza.imgocr.ImgOcrTakePicActivity):
 * only the part a camera listener reaches, keeping what the opened camera supports. It has no
 * layout of its own, so it is abstract. */
package com.valtaza.imgocr;

import androidx.databinding.ViewDataBinding;

import com.otaliastudios.cameraview.CameraOptions;

import stark.common.basic.base.BaseNoModelActivity;

public abstract class ImgOcrTakePicActivity<DB extends ViewDataBinding> extends BaseNoModelActivity<DB> {

    /** What the opened camera supports; null until it opens. */
    public CameraOptions mCameraOptions;

    public void updateOnCameraOpened(CameraOptions cameraOptions) {
        mCameraOptions = cameraOptions;
    }
}
