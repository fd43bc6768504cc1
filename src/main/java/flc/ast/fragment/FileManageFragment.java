/*
 * Shows how full internal storage is and scans the device for files by category, opening a file
 * browser for a category when it is tapped. Once all-files access is granted, getAllData shows a
 * scanning dialog and starts the picture scan. The size callbacks are handed this fragment and,
 * through the static load methods, carry on the scan chain. The hasData and hasJump flags are
 * shared by onResume, onHiddenChanged, onClickCallback and setDataLoaded, and they decide when a
 * full scan runs. After returning from the browser, only the category that was browsed is scanned
 * again, with firstTime set to false.
 */
package flc.ast.fragment;

import callbacks.AppSizeCallback;
import callbacks.ArchiveSizeCallback;
import callbacks.AudioSizeCallback;
import callbacks.DocSizeCallback;
import callbacks.FileManageGrantCallback;
import callbacks.ImageSizeCallback;
import callbacks.VideoSizeCallback;

import android.app.Activity;
import android.content.Intent;
import android.os.StatFs;
import android.view.View;

import androidx.annotation.Nullable;

import flc.ast.R;
import flc.ast.activity.AppActivity;
import flc.ast.activity.FileManageActivity;
import flc.ast.databinding.FragmentFileManageBinding;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.device.DeviceInfoUtil;
import stark.common.basic.device.StorageUtil;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StkPermissionHelper;

public class FileManageFragment extends BaseNoModelFragment<FragmentFileManageBinding> {

    /**
     * Set once a full scan has started or has been reported done. While it is false, showing the
     * hidden fragment again starts a full scan.
     */
    private boolean hasData;
    /**
     * Set by any click that passes the permission check and reset only in initView. While it is
     * true, onResume no longer starts a full scan, and the refresh is left to onActivityResult.
     */
    private boolean hasJump;

    /**
     * These static accessors let the callback classes go on with the size scan chain (pictures,
     * videos, audio, documents, archives, apps) and mark the data as loaded.
     */
    public static void loadVideoData(FileManageFragment fragment) {
        fragment.getVideoData(true);
    }

    public static void loadAudioData(FileManageFragment fragment) {
        fragment.getAudioData(true);
    }

    public static void loadDocumentsData(FileManageFragment fragment) {
        fragment.getDocumentsData(true);
    }

    public static void loadZipData(FileManageFragment fragment) {
        fragment.getZipData(true);
    }

    public static void loadApplicationData(FileManageFragment fragment) {
        fragment.getApplicationData();
    }

    public static void setDataLoaded(FileManageFragment fragment) {
        fragment.hasData = true;
    }

    public static void loadAllData(FileManageFragment fragment) {
        fragment.getAllData();
    }

    /**
     * Starts the full scan. The dialog is shown here, before the first asynchronous picture query,
     * and the callbacks carry on the chain from there.
     */
    private void getAllData() {
        showDialog(getString(R.string.file_manage_scanning));
        getPicData(true);
    }

    private void getApplicationData() {
        // Apps take no firstTime flag and have no case in onActivityResult, so they are only
        // scanned as part of the chain.
        RxUtil.create(new AppSizeCallback(this));
    }

    private void getAudioData(boolean firstTime) {
        RxUtil.create(new AudioSizeCallback(this, firstTime));
    }

    private void getDocumentsData(boolean firstTime) {
        // Eight document MIME types: plain text, PDF, and both the legacy and the Office Open XML
        // forms of Word, Excel and PowerPoint files. A new list is built on each call.
        ArrayList<String> searchMimeTypeList = new ArrayList<>();
        searchMimeTypeList.add("text/plain");
        searchMimeTypeList.add("application/pdf");
        searchMimeTypeList.add("application/msword");
        searchMimeTypeList.add("application/vnd.openxmlformats-officedocument" +
            ".wordprocessingml.document");
        searchMimeTypeList.add("application/vnd.ms-excel");
        searchMimeTypeList.add("application/vnd.openxmlformats-officedocument" +
            ".spreadsheetml.sheet");
        searchMimeTypeList.add("application/vnd.ms-powerpoint");
        searchMimeTypeList.add("application/vnd.openxmlformats-officedocument" +
            ".presentationml.presentation");
        RxUtil.create(new DocSizeCallback(this, searchMimeTypeList, firstTime));
    }

    private void getPermissionData() {
        // Requests all-files access with an explanation string. FileManageGrantCallback is handed
        // this fragment so it can act on the result.
        StkPermissionHelper.reqManageExternalStoragePermission()
            .reqPermissionDesc(getString(R.string.permission_file))
            .callback(new FileManageGrantCallback(this)).request();
    }

    private void getPicData(boolean firstTime) {
        RxUtil.create(new ImageSizeCallback(this, firstTime));
    }

    private void getVideoData(boolean firstTime) {
        RxUtil.create(new VideoSizeCallback(this, firstTime));
    }

    private void getZipData(boolean firstTime) {
        // Only ZIP archives are counted, because the list holds no other archive MIME type.
        ArrayList<String> searchMimeTypeList = new ArrayList<>();
        searchMimeTypeList.add("application/zip");
        RxUtil.create(new ArchiveSizeCallback(this, searchMimeTypeList, firstTime));
    }

    private void jumpFileManageActivity(int type) {
        // The category is passed through a static field rather than an Intent extra, so it must be
        // set before the activity starts. The codes 1 to 5 match the cases in onActivityResult.
        FileManageActivity.fileManageType = type;
        // Request code 100 is the one onActivityResult checks before it rescans.
        startActivityForResult(new Intent(mContext, FileManageActivity.class), 100);
    }

    @Override
    public void initData() {
        // Only asks for permission. A scan starts later, from onResume, onHiddenChanged or the
        // grant callback.
        getPermissionData();
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_file_manage;
    }

    @Override
    public int getPageType() {
        return 3;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(getActivity(), mDataBinding.event1Container);
        EventStatProxy.getInstance().statEvent5(getActivity(), mDataBinding.event5Container);

        hasData = false;
        hasJump = false;

        mDataBinding.tvPhoneName.setText(DeviceInfoUtil.getDeviceDevice());
        StatFs stats = StorageUtil.getInternalMemory();

        long blockCount = stats.getBlockCountLong();
        long blockSize = stats.getBlockSizeLong();
        // Block count times block size, in longs, gives the size in bytes. For example, 15,625,000
        // blocks of 4,096 bytes give 64,000,000,000 bytes.
        long totalMemorySize = blockCount * blockSize;

        long availableBlocks = stats.getAvailableBlocksLong();
        long availableMemorySize = availableBlocks * stats.getBlockSizeLong();

        // Free space as a rounded percentage of the total, so the ring and the label show free
        // space, not used space. The double cast stops the division from truncating to 0. For
        // example, 16 GB free of 64 GB gives 0.25 × 100 = 25.
        long percent = Math.round((double) availableMemorySize / totalMemorySize * 100);

        mDataBinding.cpvStorage.setProgColor(R.color.FileManagePbarProgColor);
        mDataBinding.cpvStorage.setProgWidth(50);
        mDataBinding.cpvStorage.setBackColor(R.color.FileManagePbarBackColor);
        mDataBinding.cpvStorage.setBackWidth(50);
        mDataBinding.cpvStorage.setProgress((int) percent, 1000L);
        mDataBinding.tvStoragePercent.setText(percent + "%");

        // StorageUtil turns the same StatFs data into display text for the two labels.
        String total = StorageUtil.getTotalMemorySize(mContext, stats);
        mDataBinding.tvMemoryTotal.setText(total);
        String available = StorageUtil.getAvailableMemorySize(mContext, stats);
        mDataBinding.tvMemoryFree.setText(available);

        // These clicks go to onClickCallback, which dispatches on the view id.
        mDataBinding.ivFmVideo.setOnClickListener(this);
        mDataBinding.ivFmAudio.setOnClickListener(this);
        mDataBinding.ivFmZip.setOnClickListener(this);
        mDataBinding.ivFmImage.setOnClickListener(this);
        mDataBinding.ivFmDocument.setOnClickListener(this);
        mDataBinding.ivFileManageSetting.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 100) {
            // If the extra is missing, the value falls back to 1, so pictures are rescanned. A
            // code outside 1 to 5 rescans nothing.
            int fileManageType = data.getIntExtra("currentFileType", 1);
            switch (fileManageType) {
                case 1:
                    // Passes false here, while the full scan chain passes true.
                    getPicData(false);
                    break;
                case 2:
                    getAudioData(false);
                    break;
                case 3:
                    getVideoData(false);
                    break;
                case 4:
                    getDocumentsData(false);
                    break;
                case 5:
                    getZipData(false);
                    break;
            }
        }
    }

    @Override
    public void onClickCallback(View view) {
        // Without all-files access, the click only asks for it again and returns, so hasJump stays
        // unchanged.
        if (!StkPermissionHelper.hasGrantManageExternalStoragePermission(mContext)) {
            getPermissionData();
            return;
        }
        // Set before the dispatch, so even the settings button stops later resumes from starting a
        // full scan.
        hasJump = true;
        int id = view.getId();
        if (id == R.id.ivFileManageSetting) {
            startActivity(AppActivity.class);
        } else if (id == R.id.ivFmImage) {
            jumpFileManageActivity(1);
        } else if (id == R.id.ivFmAudio) {
            jumpFileManageActivity(2);
        } else if (id == R.id.ivFmVideo) {
            jumpFileManageActivity(3);
        } else if (id == R.id.ivFmDocument) {
            jumpFileManageActivity(4);
        } else if (id == R.id.ivFmZip) {
            jumpFileManageActivity(5);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the fragment again scans everything only when permission is held and no scan has
        // been flagged yet.
        if (!hidden && StkPermissionHelper.hasGrantManageExternalStoragePermission(mContext) &&
            !hasData) {
            getAllData();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs a full scan on every resume until a click sets hasJump. hasData is set first, so
        // onHiddenChanged does not start a second scan.
        if (StkPermissionHelper.hasGrantManageExternalStoragePermission(mContext) && !hasJump) {
            hasData = true;
            getAllData();
        }
    }
}
