package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.PathUtils;
import com.bumptech.glide.Glide;
import com.valtaza.print.lib.Printer;

import flc.ast.BaseAc;
import flc.ast.R;
import flc.ast.databinding.ActivityDocumentScanResultBinding;

import java.util.List;

import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;

/**
 * Displays scanned document images handed over through two static fields that must be set before
 * the screen starts: the bitmap list and a type code. Types 11, 12 and 13 show a two-page layout
 * with front/back, passport or driver-license labels and read the first two bitmaps. Type 14 shows
 * only the first bitmap in a single layout. On start every bitmap is saved as a PNG, and on
 * destroy the "MyTemporary" folder under the external app files directory is deleted. Printing
 * sends the lone image to Printer for type 14 and otherwise starts a PDF conversion task through
 * RxUtil.
 */
public class DocumentScanResultActivity extends BaseAc<ActivityDocumentScanResultBinding> {

    /**
     * Shared static state read in initView, initData and the print handler; types 11 to 13 need at
     * least two entries, and type 14 needs at least one.
     */
    public static List<Bitmap> documentScanResultBitmapList;
    public static int documentScanResultType;

    @Override
    public int onCreate() {
        return R.layout.activity_document_scan_result;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.event1Container);
        getStartEvent5(mDataBinding.event5Container);
        // A code outside 11 to 14 matches no case, so neither layout's visibility is changed here.
        switch (documentScanResultType) {
            case 11:
                mDataBinding.llDocPages.setVisibility(View.VISIBLE);
                mDataBinding.llDocSingle.setVisibility(View.GONE);
                mDataBinding.tvDocFirstLabel.setText(R.string.front);
                Glide.with(mContext).load(documentScanResultBitmapList.get(0)).into(mDataBinding.rivDocFirst);
                mDataBinding.tvDocSecondLabel.setText(R.string.back);
                Glide.with(mContext).load(documentScanResultBitmapList.get(1)).into(mDataBinding.rivDocSecond);
                break;
            case 12:
                mDataBinding.llDocPages.setVisibility(View.VISIBLE);
                mDataBinding.llDocSingle.setVisibility(View.GONE);
                mDataBinding.tvDocFirstLabel.setText(R.string.passport_proto_page);
                Glide.with(mContext).load(documentScanResultBitmapList.get(0)).into(mDataBinding.rivDocFirst);
                mDataBinding.tvDocSecondLabel.setText(R.string.passport_content_page);
                Glide.with(mContext).load(documentScanResultBitmapList.get(1)).into(mDataBinding.rivDocSecond);
                break;
            case 13:
                mDataBinding.llDocPages.setVisibility(View.VISIBLE);
                mDataBinding.llDocSingle.setVisibility(View.GONE);
                mDataBinding.tvDocFirstLabel.setText(R.string.driver_license_main_page);
                Glide.with(mContext).load(documentScanResultBitmapList.get(0)).into(mDataBinding.rivDocFirst);
                mDataBinding.tvDocSecondLabel.setText(R.string.driver_license_second_page);
                Glide.with(mContext).load(documentScanResultBitmapList.get(1)).into(mDataBinding.rivDocSecond);
                break;
            case 14:
                // single image
                mDataBinding.llDocPages.setVisibility(View.GONE);
                mDataBinding.llDocSingle.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(documentScanResultBitmapList.get(0)).into(mDataBinding.rivDocSingle);
                break;
        }
        mDataBinding.ivDocBack.setOnClickListener(this);
        mDataBinding.tvDocPrint.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // Saves every bitmap in the list, not only the ones shown, each to its own path generated
        // from the "/appScan" folder name and the ".png" suffix.
        for (Bitmap bitmap : documentScanResultBitmapList) {
            String filePath = FileUtil.generateFilePath("/appScan", ".png");
            ImageUtils.save(bitmap, filePath, Bitmap.CompressFormat.PNG);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleanup runs after super.onDestroy and removes only the "MyTemporary" folder under the
        // external app files path.
        String filePath = PathUtils.getExternalAppFilesPath();
        FileUtils.delete(filePath + "/MyTemporary");
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivDocBack) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.tvDocPrint) {
            // Type 14 prints its one bitmap directly under the id_photo title; the two-page types
            // go through PdfConvertCallback, which receives this activity.
            if (documentScanResultType == 14) {
                Printer.printBitmap(this, getString(R.string.id_photo), documentScanResultBitmapList.get(0));
            } else {
                RxUtil.create(new PdfConvertCallback(this));
            }
        }
    }
}
