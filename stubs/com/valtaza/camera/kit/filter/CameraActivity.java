/* Stand-in for the camera kit's filter camera screen (com.valtaza.camera.kit.filter.CameraActivity):
 * only the part a camera listener reaches: the options of the opened camera and the recording
 * timer shown in tvRecordTime. It has no layout of its own, so it is abstract. */
package com.valtaza.camera.kit.filter;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.otaliastudios.cameraview.CameraOptions;
import com.valtaza.camera.kit.databinding.ActivityCkCameraBinding;

import java.util.Locale;

import stark.common.basic.base.BaseNoModelActivity;

public abstract class CameraActivity extends BaseNoModelActivity<ActivityCkCameraBinding> {

    /** What the opened camera supports; null while it is closed. */
    public CameraOptions mCameraOptions;

    private final Handler recordTimeHandler = new Handler(Looper.getMainLooper());
    private long recordStartMillis;
    private final Runnable recordTimeTick = new Runnable() {
        @Override
        public void run() {
            long seconds = (SystemClock.elapsedRealtime() - recordStartMillis) / 1000;
            mDataBinding.tvRecordTime.setText(
                    String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60));
            recordTimeHandler.postDelayed(this, 1000);
        }
    };

    public void updateOnCameraOpened(CameraOptions cameraOptions) {
        mCameraOptions = cameraOptions;
    }

    /** Shows the recording time in tvRecordTime, from 00:00, every second. */
    public void startRecordTime() {
        recordTimeHandler.removeCallbacks(recordTimeTick);
        recordStartMillis = SystemClock.elapsedRealtime();
        recordTimeTick.run();
    }

    public void stopRecordTime() {
        recordTimeHandler.removeCallbacks(recordTimeTick);
    }
}
