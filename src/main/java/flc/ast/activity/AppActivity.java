/*
 * Shows the installed apps as a four-column grid and switches between two modes held in flag: 1
 * launches the tapped app, 2 toggles the tapped position in a selection list. Loading runs through
 * RxUtil with AppListCallback while a progress dialog shows. The adapter's selectedIndex always
 * mirrors flag. Its editable field is set from the latest toggle before the tapped item is
 * redrawn. Sharing needs exactly one selected app and sends that app's package file through
 * IntentUtil.
 */
package flc.ast.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.BaseAc;
import flc.ast.R;
import flc.ast.adapter.AppAdapter;
import flc.ast.databinding.ActivityAppBinding;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.utils.IntentUtil;
import stark.common.basic.utils.RxUtil;

public class AppActivity extends BaseAc<ActivityAppBinding> {

    private AppAdapter mAppAdapter;
    /**
     * Adapter positions picked in edit mode; cleared whenever edit mode is left.
     */
    private List<Integer> mSelectedList;
    /**
     * 1 means normal mode and 2 means edit mode; no other value is assigned.
     */
    private int flag;

    @Override
    public int onCreate() {
        return R.layout.activity_app;
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.event1Container);
        flag = 1;
        mSelectedList = new ArrayList<>();
        mDataBinding.ivAppBack.setOnClickListener(this);
        mDataBinding.editTv.setOnClickListener(this);
        mDataBinding.ivAppShare.setOnClickListener(this);

        mDataBinding.rvAppList.setLayoutManager(new GridLayoutManager(mContext, 4));
        mAppAdapter = new AppAdapter();
        mAppAdapter.selectedIndex = flag;
        mDataBinding.rvAppList.setAdapter(mAppAdapter);
        mAppAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        getAppData();
    }

    private void getAppData() {
        showDialog(getString(R.string.app_search_ing));
        RxUtil.create(new AppListCallback(this));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivAppBack) {
            finish();
        } else if (id == R.id.editTv) {
            // Entering edit mode shows the bottom bar. Leaving it hides the bar, resets editable
            // and drops all selections, so the next edit session starts empty.
            if (flag == 1) {
                mDataBinding.flAppBottom.setVisibility(View.VISIBLE);
                mDataBinding.editTv.setText(R.string.app_edit_cancel);
                flag = 2;
            } else {
                mDataBinding.flAppBottom.setVisibility(View.GONE);
                mDataBinding.editTv.setText(R.string.app_edit);
                flag = 1;
                mAppAdapter.editable = false;
                mSelectedList.clear();
            }
            mAppAdapter.selectedIndex = flag;
            mAppAdapter.notifyDataSetChanged();
        } else {
            super.onClick(v);
        }
    }

    @Override
    public void onClickCallback(View v) {
        if (v.getId() == R.id.ivAppShare) {
            if (mSelectedList.size() == 0) {
                ToastUtils.showShort(R.string.please_choice_app);
                return;
            }
            if (mSelectedList.size() > 1) {
                ToastUtils.showShort(R.string.please_choice_single_app);
                return;
            }
            // The size checks above leave exactly one entry, so this loop shares a single file:
            // the installed package path of that app.
            for (Integer i : mSelectedList) {
                PackageInfo item = mAppAdapter.getItem(i);
                String absolutePath = AppUtils.getAppInfo(item.packageName).getPackagePath();
                IntentUtil.shareFile(mContext, absolutePath);
            }
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int pos) {
        PackageInfo item = mAppAdapter.getItem(pos);
        if (flag == 1) {
            Intent intent = getPackageManager().getLaunchIntentForPackage(item.packageName);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            startActivity(intent);
        } else {
            // If pos is already selected, every copy of it is removed. j is stepped back after
            // each removal so the element shifted into slot j is not skipped. Returning right away
            // matters because the outer for-each would throw ConcurrentModificationException if it
            // continued after the list changed. Example: with selection [3], tapping 3 gives []
            // and editable false; tapping 5 then gives [5] and editable true.
            for (int i : mSelectedList) {
                if (i == pos) {
                    for (int j = 0; j < mSelectedList.size(); j++) {
                        if (mSelectedList.get(j) == pos) {
                            mSelectedList.remove(j);
                            j--;
                        }
                    }
                    mAppAdapter.editable = false;
                    mAppAdapter.notifyItemChanged(pos);
                    return;
                }
            }
            mSelectedList.add(pos);
            mAppAdapter.editable = true;
            mAppAdapter.notifyItemChanged(pos);
        }
    }

    /**
     * Static accessor that gives other classes the private adapter of a given activity.
     */
    public static AppAdapter getAppAdapter(AppActivity activity) {
        return activity.mAppAdapter;
    }
}
