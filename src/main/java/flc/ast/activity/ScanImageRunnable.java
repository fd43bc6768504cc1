package flc.ast.activity;

import android.graphics.Point;

import flc.ast.databinding.ActivityScanImageBinding;

import stark.common.basic.utils.ViewUtil;

/**
 * action 0 fits the crop view to the image's displayed size. Any other value starts the scan.
 */
public final class ScanImageRunnable implements Runnable {
    public final int action;
    public final ScanImageActivity activity;

    public ScanImageRunnable(ScanImageActivity scanImageActivity, int n) {
        this.action = n;
        this.activity = scanImageActivity;
    }

    @Override
    public final void run() {
        int n = this.action;
        ScanImageActivity scanImageActivity = this.activity;
        Point point;
        switch (n) {
            default: {
                ((ActivityScanImageBinding)scanImageActivity.mDataBinding).cropView.startScan();
                break;
            }
            // Last case, so the missing break cannot fall into another branch.
            case 0: {
                // Uses the size returned by ViewUtil.getImgSize for the image view, not the view's
                // own size.
                point = ViewUtil.getImgSize(((ActivityScanImageBinding)scanImageActivity.mDataBinding).imageView);
                n = point.x;
                int n2 = point.y;
                ((ActivityScanImageBinding)scanImageActivity.mDataBinding).cropView.adjustForImg(n, n2);
            }
        }
    }
}
