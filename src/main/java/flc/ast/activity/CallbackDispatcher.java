/*
 * Sends results from several asynchronous helpers back to the screen that created the dispatcher:
 * PDF creation, plant and translate lookups, camera captures and delete confirmations. The
 * constructor stores a target and a type code, and each callback casts target to the class it
 * expects. A dispatcher must therefore be built with the right target for the callbacks it will
 * receive. In this code, 0 goes with a PdfConvertCallback, 3 with a ScanImageActivity and 1 with a
 * FileManageActivity. Any other code sends onResult to TranslateActivity and deletions to
 * GalleryActivity. onBitmapReady ignores type and expects a CameraEventRouter whose host is a
 * ShotActivity.
 */
package flc.ast.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import callback.ResultCallback;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.otaliastudios.cameraview.BitmapCallback;
import com.valtaza.camera.kit.base.CameraEventRouter;
import com.valtaza.pdf.lib.model.IPdfCreateListener;
import com.valtaza.print.lib.Printer;

import flc.ast.R;
import flc.ast.bean.GalleryBean;
import flc.ast.util.AppSpUtils;

import java.io.File;
import java.util.List;

import listener.DeleteConfirmListener;

import stark.common.apis.base.ImgPlantRet;
import stark.common.other.bean.TranslateRet;

public final class CallbackDispatcher implements IPdfCreateListener, DeleteConfirmListener, ResultCallback, BitmapCallback {

    /**
     * Picks the branch in onResult and deleteSelectedItems; the PDF and bitmap callbacks never
     * read it.
     */
    public final int type;

    /**
     * The class this must have depends on type and on which callback fires; a mismatch ends in a
     * ClassCastException.
     */
    public final Object target;

    public CallbackDispatcher(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public void onStart() {
        // For PDF events the target is the PdfConvertCallback that started the conversion, and the
        // activity is reached through it.
        DocumentScanResultActivity documentScanResultActivity = ((PdfConvertCallback) target).documentScanResultActivity;
        documentScanResultActivity.showDialog(documentScanResultActivity.getString(R.string.convert_pdf_ing));
    }

    @Override
    public void onEnd(boolean success, String pdfFile) {
        DocumentScanResultActivity documentScanResultActivity = ((PdfConvertCallback) target).documentScanResultActivity;
        documentScanResultActivity.dismissDialog();
        ToastUtils.showShort(documentScanResultActivity.getString(success ? R.string.convert_pdf_success : R.string.convert_pdf_fail));
        // Printing starts only when the PDF was made.
        if (success) {
            // The file name taken from the path is passed as the document name, and the file
            // itself is passed as a Uri.
            Printer.printDoc(documentScanResultActivity, FileUtils.getFileName(pdfFile), UriUtils.file2Uri(new File(pdfFile)));
        }
    }

    @Override
    public void onResult(boolean success, String msg, Object obj) {
        switch (type) {
            case 3:
                // A null list means the lookup failed, and msg holds the text to show.
                final List<ImgPlantRet> plantRetList = (List<ImgPlantRet>) obj;
                ScanImageActivity scanImageActivity = (ScanImageActivity) target;
                scanImageActivity.mDataBinding.cropView.stopScan();
                if (plantRetList == null) {
                    ToastUtils.showShort(msg);
                    scanImageActivity.finish();
                } else {
                    // Only the first entry is checked; if its name equals the not_plant string,
                    // the image is treated as having no plant.
                    if (plantRetList.get(0).name.equals(scanImageActivity.getString(R.string.not_plant))) {
                        ToastUtils.showShort(R.string.scan_no_plant);
                        scanImageActivity.finish();
                    } else {
                        // The results and the captured bitmap reach PlantResultActivity through
                        // static fields, so they are set before startActivity.
                        PlantResultActivity.plantResultBean = plantRetList;
                        PlantResultActivity.plantResultBitmap = ScanImageActivity.scanImageBitmap;
                        scanImageActivity.startActivity(PlantResultActivity.class);
                        // Every outcome finishes the scan screen, so going back from the next
                        // screen skips it.
                        scanImageActivity.finish();
                    }
                }
                break;
            default:
                // On the translate path a null result means failure; the dialog is dismissed in
                // both cases.
                final TranslateRet translateRet = (TranslateRet) obj;
                TranslateActivity translateActivity = (TranslateActivity) target;
                if (translateRet != null) {
                    translateActivity.mDataBinding.tvTransResult.setText(translateRet.getResult());
                } else {
                    ToastUtils.showShort(msg);
                }
                translateActivity.dismissDialog();
                break;
        }
    }

    @Override
    public void onBitmapReady(Bitmap bitmap) {
        // The route depends on the static shot type: 10 shows the image in place for confirmation,
        // 15 sends it to plant scanning, and any other type goes to ShotResultActivity along with
        // that type.
        ShotActivity shotActivity = (ShotActivity) ((CameraEventRouter) target).host;
        shotActivity.dismissDialog();
        if (ShotActivity.shotType != 10) {
            if (ShotActivity.shotType == 15) {
                ScanImageActivity.scanImageBitmap = bitmap;
                shotActivity.startActivity(ScanImageActivity.class);
            } else {
                ShotResultActivity.shotResultType = ShotActivity.shotType;
                ShotResultActivity.shotResultBitmap = bitmap;
                shotActivity.startActivity(ShotResultActivity.class);
            }
        } else {
            // The live camera and shoot controls are swapped for the still image and the confirm
            // controls.
            shotActivity.mDataBinding.cameraView.setVisibility(View.INVISIBLE);
            shotActivity.mDataBinding.shotImage.setVisibility(View.VISIBLE);
            shotActivity.mDataBinding.shootBar.setVisibility(View.INVISIBLE);
            shotActivity.mDataBinding.confirmBar.setVisibility(View.VISIBLE);
            shotActivity.mDataBinding.shotImage.setImageBitmap(bitmap);
            ShotActivity.handleShotBitmap(shotActivity, bitmap);
        }
    }

    @Override
    public void deleteSelectedItems() {
        switch (type) {
            case 1:
                // removeAt shifts later items left, so i-- makes the next pass check the same
                // index again. With A and B both selected, A is removed at 0, B moves to 0, and B
                // is checked next.
                for (int i = 0; i < FileManageActivity.getFileManageAdapter((FileManageActivity) target).getData().size(); i++) {
                    if (FileManageActivity.getFileManageAdapter((FileManageActivity) target).getData().get(i).isSelected()) {
                        // Each selected file is deleted through the content resolver by its Uri
                        // before its row is removed.
                        File file = new File(FileManageActivity.getFileManageAdapter((FileManageActivity) target).getData().get(i).getPath());
                        Uri uri = UriUtils.file2Uri(file);
                        ((FileManageActivity) target).mContext.getContentResolver().delete(uri, null, null);
                        FileManageActivity.getFileManageAdapter((FileManageActivity) target).removeAt(i);
                        i--;
                    }
                }
                ToastUtils.showShort(R.string.delete_success);
                // When nothing is left, the empty view is shown and edit mode ends: the flag is
                // reset, copied into the adapter's selectedIndex, and the list is redrawn.
                if (FileManageActivity.getFileManageAdapter((FileManageActivity) target).getData().size() == 0) {
                    ((FileManageActivity) target).mDataBinding.emptyView.setVisibility(View.VISIBLE);
                    ((FileManageActivity) target).mDataBinding.recyclerView.setVisibility(View.GONE);
                    ((FileManageActivity) target).mDataBinding.editBtn.setText(R.string.edit);
                    FileManageActivity.resetFlag((FileManageActivity) target);
                    FileManageActivity.getFileManageAdapter((FileManageActivity) target).selectedIndex = FileManageActivity.getFlag((FileManageActivity) target);
                    FileManageActivity.getFileManageAdapter((FileManageActivity) target).notifyDataSetChanged();
                    ((FileManageActivity) target).mDataBinding.bottomLayout.setVisibility(View.GONE);
                }
                // The result sends fileManageType back under currentFileType with RESULT_OK,
                // whether or not any item was selected.
                Intent intent = new Intent();
                intent.putExtra("currentFileType", FileManageActivity.fileManageType);
                ((FileManageActivity) target).setResult(Activity.RESULT_OK, intent);
                break;
            default:
                // This uses the same rewind-on-remove loop as above, but gallery entries are only
                // dropped from the adapter; no files are deleted.
                for (int i = 0; i < GalleryActivity.getGalleryAdapter((GalleryActivity) target).getData().size(); i++) {
                    if (GalleryActivity.getGalleryAdapter((GalleryActivity) target).getData().get(i).isSelected()) {
                        GalleryActivity.getGalleryAdapter((GalleryActivity) target).removeAt(i);
                        i--;
                    }
                }
                ToastUtils.showShort(R.string.delete_success);
                List<GalleryBean> galleryList = GalleryActivity.getGalleryAdapter((GalleryActivity) target).getData();
                // The remaining list is saved as JSON under key_gallery_list, so the stored
                // gallery matches what is shown.
                AppSpUtils.spUtils.put("key_gallery_list", GsonUtils.toJson(galleryList));
                if (GalleryActivity.getGalleryAdapter((GalleryActivity) target).getData().size() == 0) {
                    ((GalleryActivity) target).mDataBinding.emptyLayout.setVisibility(View.VISIBLE);
                    ((GalleryActivity) target).mDataBinding.recyclerView.setVisibility(View.GONE);
                    ((GalleryActivity) target).mDataBinding.tvGalleryEdit.setText(R.string.edit);
                    GalleryActivity.resetFlag((GalleryActivity) target);
                    GalleryActivity.getGalleryAdapter((GalleryActivity) target).selectedIndex = GalleryActivity.getFlag((GalleryActivity) target);
                    GalleryActivity.getGalleryAdapter((GalleryActivity) target).notifyDataSetChanged();
                    ((GalleryActivity) target).mDataBinding.bottomLayout.setVisibility(View.GONE);
                    ((GalleryActivity) target).mDataBinding.addBtn.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

}
