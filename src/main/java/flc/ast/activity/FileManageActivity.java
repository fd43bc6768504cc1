/*
 * Lists the device's pictures, audio, video, documents or zip files, chosen by the static
 * fileManageType that a caller sets before starting the screen, and lets the user open, manage or
 * delete them. initData shows a loading dialog and hands this activity to a background callback
 * via RxUtil. initView builds the adapter that those callbacks and the dialog listeners reach
 * through the static getters. The int flag is the screen mode: 1 means browse, where a row tap
 * opens a viewer, and 2 means edit, where a tap toggles selection. The adapter's selectedIndex is
 * kept equal to flag so that rows draw for the current mode.
 */
package flc.ast.activity;

import adapter.FileManageItem;

import android.content.res.Resources;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.UriUtils;
import com.blankj.utilcode.util.Utils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rsfkbd.aidevice.R;
import com.valtaza.docviewer.lib.DocViewUtil;
import com.valtaza.novelreader.read.ReadActivity;
import com.valtaza.novelreader.read.bean.CollBookBean;

import flc.ast.BaseAc;
import flc.ast.adapter.FileManageAdapter;
import flc.ast.bean.FileManageBean;
import flc.ast.databinding.ActivityFileManageBinding;
import flc.ast.dialog.DeleteDialog;
import flc.ast.dialog.MoreDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stark.common.basic.utils.MD5Utils;
import stark.common.basic.utils.RxUtil;

public class FileManageActivity extends BaseAc<ActivityFileManageBinding> {

    /**
     * Set before startActivity: 1 pictures, 2 audio, 3 video, 4 documents, 5 zip. Any other value
     * sets no title and starts no loading.
     */
    public static int fileManageType;
    private List<FileManageBean> mFileManageBeanList;
    private FileManageAdapter mFileManageAdapter;
    /**
     * 1 for browse mode, 2 for edit mode. It starts at 1 in initView.
     */
    private int flag;

    /**
     * Static accessors give code outside the instance, such as the callback and listener objects
     * built here, the private mode, adapter and list.
     */
    public static int getFlag(FileManageActivity activity) {
        return activity.flag;
    }

    public static FileManageAdapter getFileManageAdapter(FileManageActivity activity) {
        return activity.mFileManageAdapter;
    }

    public static List<FileManageBean> getFileManageBeanList(FileManageActivity activity) {
        return activity.mFileManageBeanList;
    }

    /**
     * Only the field changes. The adapter's selectedIndex, the bottom bar and the edit text are
     * left as they were, so the caller has to refresh them.
     */
    public static void resetFlag(FileManageActivity activity) {
        activity.flag = 1;
    }

    private void getAudioData() {
        RxUtil.create(new AudioListCallback(this));
    }

    private void getDocumentData() {
        // Well-known MIME types for plain text, PDF, and the old and OOXML Word, Excel and
        // PowerPoint formats, passed to the document callback as the set of types to collect.
        ArrayList<String> list = new ArrayList<>();
        list.add("text/plain");
        list.add("application/pdf");
        list.add("application/msword");
        list.add("application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        list.add("application/vnd.ms-excel");
        list.add("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        list.add("application/vnd.ms-powerpoint");
        list.add("application/vnd.openxmlformats-officedocument.presentationml.presentation");
        RxUtil.create(new DocListCallback(this, list));
    }

    private void getPicData() {
        RxUtil.create(new ImageListCallback(this));
    }

    private void getVideoData() {
        RxUtil.create(new VideoListCallback(this));
    }

    private void getZipData() {
        // Zip archives are gathered by a different callback class than documents, with a single
        // MIME type.
        ArrayList<String> list = new ArrayList<>();
        list.add("application/zip");
        RxUtil.create(new DocScanCallback(this, list));
    }

    private void showDeleteDialog() {
        // Looks for at least one selected row and stops at the first. With nothing selected it
        // shows a toast and opens no dialog.
        boolean isSelect = false;
        for (FileManageBean fileManageBean : mFileManageAdapter.getData()) {
            if (fileManageBean.isSelected()) {
                isSelect = true;
                break;
            }
        }
        if (!isSelect) {
            ToastUtils.showShort(R.string.please_select_delete_file);
            return;
        }
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        deleteDialog.setListener(new CallbackDispatcher(this, 1));
        deleteDialog.show();
    }

    @Override
    public void initData() {
        // The loading dialog opens before the switch, so it is shown even for an unknown type.
        showDialog(getString(R.string.loading_files));
        switch (fileManageType) {
            case 1:
                mDataBinding.titleText.setText(R.string.picture_manage);
                getPicData();
                break;
            case 2:
                mDataBinding.titleText.setText(R.string.audio_manage);
                getAudioData();
                break;
            case 3:
                mDataBinding.titleText.setText(R.string.video_manage);
                getVideoData();
                break;
            case 4:
                mDataBinding.titleText.setText(R.string.document_manage);
                getDocumentData();
                break;
            case 5:
                mDataBinding.titleText.setText(R.string.zip_manage);
                getZipData();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.titleBar);
        mFileManageBeanList = new ArrayList<>();
        flag = 1;
        mDataBinding.backBtn.setOnClickListener(this);
        mDataBinding.editBtn.setOnClickListener(this);
        mDataBinding.ivFileDelete.setOnClickListener(this);
        mDataBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mFileManageAdapter = new FileManageAdapter();
        // The adapter starts in browse mode and learns the file kind, so its rows can draw for
        // both.
        mFileManageAdapter.selectedIndex = flag;
        mFileManageAdapter.mode = fileManageType;
        mDataBinding.recyclerView.setAdapter(mFileManageAdapter);
        // Only the checkbox and the more icon report child clicks, and both child and whole-row
        // taps go to onItemClickCallback.
        mFileManageAdapter.addChildClickViewIds(R.id.cbFile, R.id.ivMore);
        mFileManageAdapter.setOnItemClickListener(this);
        mFileManageAdapter.setOnItemChildClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivFileBack) {
            finish();
        } else if (id == R.id.tvFileEdit) {
            // An empty list cannot enter edit mode, so the toast is shown and the mode stays as it
            // is.
            if (mFileManageAdapter.getData().size() == 0) {
                ToastUtils.showShort(R.string.no_data);
                return;
            }
            if (flag == 1) {
                mDataBinding.bottomLayout.setVisibility(View.VISIBLE);
                mDataBinding.editBtn.setText(R.string.cancel);
                flag = 2;
            } else {
                mDataBinding.bottomLayout.setVisibility(View.GONE);
                mDataBinding.editBtn.setText(R.string.edit);
                flag = 1;
                for (FileManageBean fileManageBean : mFileManageAdapter.getValidData()) {
                    fileManageBean.setSelected(false);
                }
            }
            // The new mode is copied to the adapter and every row is rebound, because each row's
            // look depends on it.
            mFileManageAdapter.selectedIndex = flag;
            mFileManageAdapter.notifyDataSetChanged();
        } else {
            // Views not handled here, such as the delete icon, go to the base class. The delete
            // icon is also checked in onClickCallback.
            super.onClick(view);
        }
    }


    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.ivFileDelete) {
            showDeleteDialog();
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        FileManageBean fileManageBean = mFileManageAdapter.getItem(position);
        int id = view.getId();
        if (id == R.id.cbFile) {
            // In edit mode a tap only flips this row's selection and redraws that single row.
            // Nothing is opened.
            if (flag != 1) {
                fileManageBean.setSelected(!fileManageBean.isSelected());
                mFileManageAdapter.notifyItemChanged(position);
                return;
            }
            switch (fileManageType) {
                case 1:
                    // Viewer screens read their input from static fields, so these must be set
                    // before startActivity.
                    SeePicActivity.seePicTitle = fileManageBean.getName();
                    SeePicActivity.seePicUrl = fileManageBean.getPath();
                    startActivity(SeePicActivity.class);
                    break;
                case 2:
                    SeeAudioActivity.seeAudioName = fileManageBean.getName();
                    SeeAudioActivity.seeAudioPath = fileManageBean.getPath();
                    startActivity(SeeAudioActivity.class);
                    break;
                case 3:
                    SeeVideoActivity.seeVideoTitle = fileManageBean.getName();
                    SeeVideoActivity.seeVideoPath = fileManageBean.getPath();
                    startActivity(SeeVideoActivity.class);
                    break;
                case 4:
                    // Only the ".txt" suffix goes to the novel reader. Every other document is
                    // opened through DocViewUtil with a file Uri.
                    if (fileManageBean.getPath().endsWith(".txt")) {
                        CollBookBean bookBean;
                        File file = new File(fileManageBean.getPath());
                        // A missing file leaves bookBean null, so a log line is written and the
                        // reader is not started.
                        if (!file.exists()) {
                            Log.e("a", "convert : the file is null or the fiel is not exist.");
                            bookBean = null;
                        } else {
                            String absolutePath = file.getAbsolutePath();
                            Resources resources = Utils.getApp().getResources();
                            String suffix = FileUtils.getFileExtension(file.getPath());
                            bookBean = new CollBookBean();
                            //ID为path的MD5
                            bookBean.set_id(MD5Utils.strToMd5By16(absolutePath));
                            //书的名字暂定为文件的名字
                            bookBean.setTitle(file.getName().replace("." + suffix, ""));
                            bookBean.setAuthor("");
                            bookBean.setShortIntro(resources.getString(R.string.local_import_intro));
                            // The cover is set to the file's own path.
                            bookBean.setCover(absolutePath);
                            bookBean.setLocal(true);
                            bookBean.setLastChapter(resources.getString(R.string.local_import_last_chapter));
                            // Updated is the file's last-modified time and last-read is now, both
                            // turned into strings by TimeUtils.
                            bookBean.setUpdated(TimeUtils.millis2String(file.lastModified()));
                            bookBean.setLastRead(TimeUtils.millis2String(System.currentTimeMillis()));
                        }
                        if (bookBean != null) {
                            ReadActivity.start(mContext, bookBean, true);
                        }
                    } else {
                        DocViewUtil.showWithFileUri(this,
                                UriUtils.file2Uri(new File(fileManageBean.getPath())).toString());
                    }
                    break;
            }
        } else if (id == R.id.ivMore) {
            // The more menu's listener is given the bean and its position so that it can act on
            // that row.
            MoreDialog moreDialog = new MoreDialog(mContext);
            moreDialog.setListener(new FileManageItem(this, fileManageBean, position));
            moreDialog.show();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_file_manage;
    }
}
