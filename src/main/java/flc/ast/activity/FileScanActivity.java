/*
 * Shows one scanned image, whose path the caller puts in the static fileScanPath before starting
 * the screen, and offers print, text extraction and share. Glide loads the image in initView. Back
 * is handled in onClick, and the other buttons reach onClickCallback.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.rsfkbd.aidevice.R;
import com.valtaza.print.lib.Printer;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityFileScanBinding;

import java.io.File;

import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

public class FileScanActivity extends BaseAc<ActivityFileScanBinding> {

    public static String fileScanPath;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.titleBar);
        Glide.with(mContext)
            .load(fileScanPath)
            .into(mDataBinding.imageView);
        mDataBinding.printBtn.setOnClickListener(this);
        mDataBinding.saveBtn.setOnClickListener(this);
        mDataBinding.backBtn.setOnClickListener(this);
        mDataBinding.shareBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivScanBack) {
            finish();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.printBtn) {
            // fileName is the part after the last separator, or the whole path if there is none.
            // For example, "/a/b/scan.jpg" gives "scan.jpg". When StringUtils.isSpace holds for the path,
            // fileName stays empty.
            String fileName = "";
            if (!StringUtils.isSpace(fileScanPath)) {
                int index = fileScanPath.lastIndexOf(File.separator);
                if (index == -1) {
                    fileName = fileScanPath;
                } else {
                    fileName = fileScanPath.substring(index + 1);
                }
            }

            // BitmapFactory.decodeFile returns null if the file cannot be decoded, so the printer
            // may receive a null bitmap as well as an empty name.
            Bitmap bitmap = null;
            if (!StringUtils.isSpace(fileScanPath)) {
                bitmap = BitmapFactory.decodeFile(fileScanPath);
            }

            Printer.printBitmap(this, fileName, bitmap);
        } else if (id == R.id.saveBtn) {
            // The dialog is shown before the background work starts, and the work runs through
            // ScanCopyCallback with this activity.
            showDialog(getString(R.string.extract_text));
            RxUtil.create(new ScanCopyCallback(this));
        } else if (id == R.id.shareBtn) {
            // The share title is empty, and the image is shared by its path.
            IntentUtil.shareImage(mContext, "", fileScanPath);
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_file_scan;
    }

}
