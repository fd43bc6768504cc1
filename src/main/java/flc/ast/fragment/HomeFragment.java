/*
 * Runs the home page: four buttons each ask for the camera permission with their own shot type, a
 * fifth opens the gallery, and a list shows the files in the app's scan folder. The list is
 * rebuilt from disk whenever the page resumes or is shown again, and a tapped row hands its name
 * and path to SeePicActivity.
 */
package flc.ast.fragment;

import android.Manifest;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import callbacks.ShotPermissionCallback;
import callbacks.SortComparator;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.PathUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.R;
import flc.ast.activity.GalleryActivity;
import flc.ast.activity.SeePicActivity;
import flc.ast.adapter.HomeAdapter;
import flc.ast.bean.HomeBean;
import flc.ast.databinding.FragmentHomeBinding;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.utils.StkPermissionHelper;

/**
 * The home page: the shot tools (file scan 7, text recognition 8, photo translation 9,
 * certificates 10), the gallery, and the recent scans, newest first.
 */
public class HomeFragment extends BaseNoModelFragment<FragmentHomeBinding> {

    /**
     * Shared by loadRecentScans, which writes each file's time with it, and parseTime, which reads
     * such a string back, so both sides always use the same pattern.
     */
    private static final String TIME_FORMAT = "yyyy/MM/dd HH:mm:ss";
    private HomeAdapter mHomeAdapter;

    /** Reads a time shown on a recent scan; an unreadable one counts as the oldest. */
    public static Date parseTime(String time) {
        try {
            // A new SimpleDateFormat on each call, since one instance of that class is not safe to
            // share across threads.
            return new SimpleDateFormat(TIME_FORMAT, Locale.getDefault()).parse(time);
        } catch (ParseException e) {
            return new Date(0);
        }
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_home;
    }

    @Override
    public int getPageType() {
        return 1;
    }

    @Override
    public void initView() {
        mDataBinding.fileScanBtn.setOnClickListener(this);
        mDataBinding.textRecognitionBtn.setOnClickListener(this);
        mDataBinding.photoTranslateBtn.setOnClickListener(this);
        mDataBinding.certificateBtn.setOnClickListener(this);
        mDataBinding.galleryBtn.setOnClickListener(this);
        // The fragment itself is the listener for all five buttons and for the list rows.
        mDataBinding.recentList.setLayoutManager(new LinearLayoutManager(mContext));
        mHomeAdapter = new HomeAdapter();
        mDataBinding.recentList.setAdapter(mHomeAdapter);
        mHomeAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        loadRecentScans();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // A fragment shown again after being hidden gets no onResume, so this branch reloads in
        // that case.
        if (!hidden) {
            loadRecentScans();
        }
    }

    /** Lists the pictures saved under the app's scan folder. */
    private void loadRecentScans() {
        List<HomeBean> homeBeans = new ArrayList<>();
        // listFiles gives null when the folder does not exist yet or is not a directory; the list
        // then stays empty and the empty text is shown.
        File[] files = new File(PathUtils.getExternalAppFilesPath() + "/appScan").listFiles();
        if (files != null) {
            for (File file : files) {
                // Each row keeps the full path for opening, the file name, the modified time
                // formatted with TIME_FORMAT and the size from FileUtils.getSize.
                homeBeans.add(new HomeBean(file.getPath(), file.getName(), TimeUtils.millis2String(file.lastModified(), TIME_FORMAT),
                        FileUtils.getSize(file.getPath())));
            }
        }
        Collections.sort(homeBeans, new SortComparator(0));
        mHomeAdapter.setList(homeBeans);
        mDataBinding.emptyText.setVisibility(homeBeans.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.galleryBtn) {
            startActivity(GalleryActivity.class);
        } else if (id == R.id.fileScanBtn) {
            requestShot(7);
        } else if (id == R.id.textRecognitionBtn) {
            requestShot(8);
        } else if (id == R.id.photoTranslateBtn) {
            requestShot(9);
        } else if (id == R.id.certificateBtn) {
            requestShot(10);
        }
    }

    /**
     * The camera permission is asked with an explanation string; the type travels inside
     * ShotPermissionCallback, so the chosen shot type is known once the request answers.
     */
    private void requestShot(int type) {
        StkPermissionHelper.permission(Manifest.permission.CAMERA)
                .reqPermissionDesc(getString(R.string.permission_shot))
                .callback(new ShotPermissionCallback(this, type))
                .request();
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        HomeBean homeBean = mHomeAdapter.getItem(position);
        // The title and path go over in static fields of SeePicActivity, so they are set before
        // the activity is started.
        SeePicActivity.seePicTitle = homeBean.getName();
        SeePicActivity.seePicUrl = homeBean.getPath();
        startActivity(SeePicActivity.class);
    }
}
