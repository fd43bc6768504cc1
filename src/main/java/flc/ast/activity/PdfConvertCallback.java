/*
 * Turns the scanned pages into one PDF. In the background each bitmap in the static
 * documentScanResultBitmapList is saved as a PNG. The collected paths then go to PdfUtil.img2Pdf,
 * whose start and end events reach a CallbackDispatcher of type 0.
 */
package flc.ast.activity;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.ImageUtils;
import com.valtaza.pdf.lib.model.PdfUtil;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;

public final class PdfConvertCallback implements RxUtil.Callback {

    public final DocumentScanResultActivity documentScanResultActivity;

    public PdfConvertCallback(DocumentScanResultActivity documentScanResultActivity) {
        this.documentScanResultActivity = documentScanResultActivity;
    }

    @Override
    public final void accept(Object o) {
        PdfUtil.img2Pdf((List<String>) o, new CallbackDispatcher(this, 0));
    }

    @Override
    public final void doBackground(ObservableEmitter emitter) {
        List<String> imgPaths = new ArrayList<>();
        for (Bitmap bitmap : DocumentScanResultActivity.documentScanResultBitmapList) {
            // Each page gets its own generated path under /MyTemporary, and the paths are added in
            // the order of the bitmap list.
            String filePath = FileUtil.generateFilePath("/MyTemporary", ".png");
            ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG);
            imgPaths.add(filePath);
        }
        emitter.onNext(imgPaths);
    }
}
