/*
 * Copies the image at FileScanActivity.fileScanPath to public storage. doBackground emits whatever
 * FileP2pUtil.copyPrivateImgToPublic returns. accept dismisses the dialog, shows the save-success
 * toast and closes the shot screens along with this one.
 */
package flc.ast.activity;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;

import flc.ast.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import stark.common.basic.utils.FileP2pUtil;
import stark.common.basic.utils.RxUtil;

public final class ScanCopyCallback implements RxUtil.Callback {
    public final FileScanActivity activity;

    public ScanCopyCallback(FileScanActivity fileScanActivity) {
        this.activity = fileScanActivity;
    }

    @Override
    public final void accept(Object object) {
        this.activity.dismissDialog();
        ToastUtils.showShort(R.string.save_success);
        ActivityUtils.finishActivity(ShotResultActivity.class);
        ActivityUtils.finishActivity(ShotActivity.class);
        // Finishes this screen last, after ShotResultActivity and ShotActivity are passed to
        // ActivityUtils.finishActivity.
        this.activity.finish();
    }

    @Override
    public final void doBackground(ObservableEmitter observableEmitter) {
        // fileScanPath is a static field on FileScanActivity, so it must hold the scanned file's
        // path before this callback is created.
        observableEmitter.onNext(FileP2pUtil.copyPrivateImgToPublic(this.activity.mContext, FileScanActivity.fileScanPath));
    }
}
