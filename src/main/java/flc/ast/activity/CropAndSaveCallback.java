/*
 * Crops the image shown in the ShotResultActivity's cropImageView, saves it as a PNG, then routes
 * on by the static ShotResultActivity.shotResultType. doBackground creates the file and records
 * its path in filePath, and accept reads that path, so accept relies on doBackground having run
 * first on the same instance. Data reaches the next screens through their static fields.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.StringUtils;

import flc.ast.R;

import io.reactivex.rxjava3.core.ObservableEmitter;

import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;

/**
 * 切图并保存
 */
public final class CropAndSaveCallback implements RxUtil.Callback<Boolean> {
    public final ShotResultActivity activity;
    /** 图片保存的路径. */
    public String filePath;

    public CropAndSaveCallback(ShotResultActivity activity) {
        this.activity = activity;
    }

    /** 切图并保存. */
    @Override
    public void doBackground(ObservableEmitter<Boolean> emitter){
        Bitmap bitmap = activity.mDataBinding.cropImageView.getCroppedImage();
        // The path is assigned before the save, so filePath is already set for accept even when
        // ImageUtils.save returns false.
        filePath = FileUtil.generateFilePath("/appScan", ".png");
        // The Boolean returned by ImageUtils.save is the only value emitted for this crop.
        emitter.onNext(ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG));
    }

    /** 跳转. */
    @Override
    public void accept(Boolean flag){
        // The dialog is dismissed first for every type, before any branch is taken.
        activity.dismissDialog();
        // Only shotResultType picks the branch, and only 7 to 10 do anything more; any other value
        // just leaves the screen open with the dialog gone.
        switch (ShotResultActivity.shotResultType){
            case 7:
                // 文件扫描
                FileScanActivity.fileScanPath = filePath;
                activity.startActivity(FileScanActivity.class);
                break;
            case 8:
            case 9:
                // 文字识别或翻译
                TextIdentificationActivity.textIdentificationBitmap = StringUtils.isSpace(filePath) ? null : BitmapFactory.decodeFile(filePath);
                // Passing 8 or 9 on lets OcrResultCallback choose the result screen later: 8 goes
                // to IdentificationResultActivity, 9 to TranslateActivity.
                TextIdentificationActivity.textIdentificationType = ShotResultActivity.shotResultType;
                activity.startActivity(TextIdentificationActivity.class);
                break;
            case 10:
                // 只显示提示文字
                activity.mDataBinding.tvShotResultTitle.setText(R.string.document_scan);
                break;
        }
    }
}
