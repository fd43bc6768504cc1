/*
 * Decodes ShotResultActivity.shotResultBitmap through Glide into a bitmap sized to half the screen
 * in doBackground. accept then shows that bitmap in the crop image view.
 */
package flc.ast.activity;

import android.graphics.Bitmap;

import com.bumptech.glide.Glide;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.concurrent.ExecutionException;

import stark.common.basic.utils.DensityUtil;
import stark.common.basic.utils.RxUtil;

public final class ShotResultBitmapCallback implements RxUtil.Callback {
    public final ShotResultActivity activity;

    public ShotResultBitmapCallback(ShotResultActivity shotResultActivity) {
        this.activity = shotResultActivity;
    }

    @Override
    public final void accept(Object o) {
        Bitmap bitmap = (Bitmap) o;
        // A null result leaves the crop view showing what it had.
        if (bitmap != null)
            this.activity.mDataBinding.cropImageView.setImageBitmap(bitmap);
    }

    @Override
    public final void doBackground(ObservableEmitter observableEmitter) {
        // decode at half the screen size
        int width = DensityUtil.getWith(this.activity.mContext) / 2;
        int height = DensityUtil.getHeight(this.activity.mContext) / 2;
        try {
            // submit(width, height).get() blocks until Glide finishes. On a 1080×2340 screen the
            // requested size is 540×1170.
            Bitmap bitmap = Glide.with(this.activity.mContext).asBitmap().load(ShotResultActivity.shotResultBitmap).submit(width, height).get();
            observableEmitter.onNext(bitmap);
        } catch (ExecutionException | InterruptedException throwable) {
            // When loading fails, the stack trace is printed and onNext is never called, so
            // nothing is emitted for this load.
            throwable.printStackTrace();
        }
    }
}
