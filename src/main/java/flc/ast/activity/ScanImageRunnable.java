/*
 * Runnable tied to a ScanImageActivity that performs one of two crop-view tasks, chosen by the
 * action passed at construction.
 */
package flc.ast.activity;

import android.graphics.Point;

import stark.common.basic.utils.ViewUtil;

public final class ScanImageRunnable implements Runnable {
    public final int action;
    public final ScanImageActivity activity;

    public ScanImageRunnable(ScanImageActivity scanImageActivity, int action) {
        this.action = action;
        this.activity = scanImageActivity;
    }

    @Override
    public final void run() {
        Point point;
        // Action 0 fits the crop view to the image size that ViewUtil.getImgSize reports for the
        // image view. Any other value starts the crop view's scan.
        switch (this.action) {
            default: {
                this.activity.mDataBinding.cropView.startScan();
                break;
            }
            case 0: {
                point = ViewUtil.getImgSize(this.activity.mDataBinding.imageView);
                this.activity.mDataBinding.cropView.adjustForImg(point.x, point.y);
            }
        }
    }
}
