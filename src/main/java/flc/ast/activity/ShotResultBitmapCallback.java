package flc.ast.activity;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import flc.ast.databinding.ActivityShotResultBinding;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.concurrent.ExecutionException;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.RxUtil;

/**
 * Decodes the shot into a bitmap off the UI thread and shows it once it is ready.
 */
public final class ShotResultBitmapCallback implements RxUtil.Callback {
    public final ShotResultActivity activity;

    public ShotResultBitmapCallback(ShotResultActivity shotResultActivity) {
        this.activity = shotResultActivity;
    }

    @Override
    public final void accept(Object o) {
        Bitmap bitmap = (Bitmap) o;
        // A null bitmap leaves the image view unchanged.
        if (bitmap != null)
            ((ActivityShotResultBinding)this.activity.mDataBinding).cropImageView.setImageBitmap(bitmap);
    }

    @Override
    public final void doBackground(ObservableEmitter observableEmitter) {
        ShotResultActivity shotResultActivity = this.activity;
        // decode at half the screen size
        int n = DensityUtil.getWith(shotResultActivity.mContext) / 2;
        // For example, a 1080 by 2400 screen gives a 540 by 1200 target.
        int n2 = DensityUtil.getHeight(shotResultActivity.mContext) / 2;
        try {
            // get() blocks until decoding ends, which is why this runs in doBackground.
            Bitmap bitmap = Glide.with((Context) shotResultActivity.mContext).asBitmap().load(ShotResultActivity.shotResultBitmap).submit(n, n2).get();
            observableEmitter.onNext(bitmap);
        } catch (ExecutionException | InterruptedException throwable) {
            // On failure nothing is emitted, so accept does not run and the image view keeps its
            // previous content.
            throwable.printStackTrace();
        }
    }
}
