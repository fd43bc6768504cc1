/*
 * Shows the pictures in a three-column grid that is filled asynchronously through RxUtil with a
 * SelectPicListCallback; the static getAdapter lets code outside the class reach the private
 * adapter. A tap reads selectPicType only at that moment. The picture is then handed on through a
 * result or through static fields of the next screen, and this screen always finishes.
 */
package flc.ast.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;

import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.BaseAc;
import flc.ast.R;
import flc.ast.adapter.SelectPicAdapter;
import flc.ast.databinding.ActivitySelectPicBinding;

import stark.common.basic.utils.RxUtil;

/**
 * Lists the device's pictures to pick one. The static selectPicType, set before launch, decides
 * where the picked picture goes: 16 returns its path as the result "selectPath", 15 identifies
 * the plant in it, and a shot type (7 to 10) goes on as a shot would.
 */
public class SelectPicActivity extends BaseAc<ActivitySelectPicBinding> {

    /**
     * Static, so it keeps its value across launches until set again; callers must set it before
     * each launch.
     */
    public static int selectPicType;
    private SelectPicAdapter mSelectPicAdapter;

    public static SelectPicAdapter getAdapter(SelectPicActivity activity) {
        return activity.mSelectPicAdapter;
    }

    @Override
    public int onCreate() {
        return R.layout.activity_select_pic;
    }

    @Override
    public void initView() {
        mDataBinding.backBtn.setOnClickListener(this);
        mDataBinding.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mSelectPicAdapter = new SelectPicAdapter();
        mDataBinding.recyclerView.setAdapter(mSelectPicAdapter);
        mSelectPicAdapter.setOnItemClickListener(this);
    }

    @Override
    public void initData() {
        RxUtil.create(new SelectPicListCallback(this));
    }

    @Override
    public void onClickCallback(View view) {
        if (view.getId() == R.id.backBtn) {
            finish();
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        String path = mSelectPicAdapter.getItem(position).getPath();
        if (selectPicType == 16) {
            setResult(RESULT_OK, new Intent().putExtra("selectPath", path));
        } else if (selectPicType == 15) {
            // decodeFile reads the whole file at full size and returns null when it cannot decode
            // it; the next screen receives that value as is.
            ScanImageActivity.scanImageBitmap = BitmapFactory.decodeFile(path);
            startActivity(ScanImageActivity.class);
        } else {
            // Types other than 15 and 16 are passed on unchanged, so ShotResultActivity sees the
            // same number the caller set.
            ShotResultActivity.shotResultType = selectPicType;
            ShotResultActivity.shotResultBitmap = BitmapFactory.decodeFile(path);
            startActivity(ShotResultActivity.class);
        }
        finish();
    }
}
