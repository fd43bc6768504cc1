/*
 * Stores the decoded camera picture for later reading, next to the target and type given at
 * construction, which the callback itself never uses.
 */
package com.valtaza.camera.kit.base;

import android.graphics.Bitmap;

import com.otaliastudios.cameraview.BitmapCallback;

/**
 * Takes the picture a camera listener decoded without a size limit (type 4, for camera hosts other
 * than the app's own ShotActivity, which decodes through CallbackDispatcher). No such host is
 * started in this app, so the picture is only kept.
 */
public final class FullSizeBitmapCallback implements BitmapCallback {

    public final Object target;
    public final int type;
    /**
     * Null until onBitmapReady runs, and overwritten by each later call, so it holds only the
     * latest picture.
     */
    public Bitmap bitmap;

    public FullSizeBitmapCallback(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
