/*
 * Keeps a saved photo gallery shown as a two-column grid, adds photos returned by AddActivity and
 * deletes selected ones after confirmation. The list is read from AppSpUtils in initData. It is
 * written back as JSON under "key_gallery_list" after each add. As in the other list screens, flag
 * 1 is browse mode and flag 2 is edit mode, and it is mirrored into the adapter's selectedIndex.
 * Static getters expose the adapter and mode to outside code such as the delete listener.
 */
package flc.ast.activity;

import android.content.Intent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.rsfkbd.aidevice.R;

import flc.ast.BaseAc;
import flc.ast.adapter.GalleryAdapter;
import flc.ast.bean.GalleryBean;
import flc.ast.databinding.ActivityGalleryBinding;
import flc.ast.dialog.DeleteDialog;
import flc.ast.util.AppSpUtils;

import java.util.List;

/**
 * 相册
 */
public class GalleryActivity extends BaseAc<ActivityGalleryBinding> {

    private GalleryAdapter mGalleryAdapter;

    /**
     * 1 for browse mode, where a tap opens the photo, and 2 for edit mode, where a tap toggles
     * selection.
     */
    private int flag;

    public static int getFlag(GalleryActivity activity) {
        return activity.flag;
    }

    public static GalleryAdapter getGalleryAdapter(GalleryActivity activity) {
        return activity.mGalleryAdapter;
    }

    /**
     * Changes only the field, not the adapter mode or the button text.
     */
    public static void resetFlag(GalleryActivity activity) {
        activity.flag = 1;
    }

    private void showDeleteDialog() {
        // At least one selected item is required, otherwise a toast is shown and no dialog opens.
        boolean isSelect = false;
        for (GalleryBean galleryBean : mGalleryAdapter.getData()) {
            if (galleryBean.isSelected()) {
                isSelect = true;
                break;
            }
        }
        if (!isSelect) {
            ToastUtils.showShort(R.string.please_select_delete_file);
            return;
        }
        DeleteDialog deleteDialog = new DeleteDialog(mContext);
        // Same dialog as the file screen, but with code 2 instead of 1.
        deleteDialog.setListener(new CallbackDispatcher(this, 2));
        deleteDialog.show();
    }

    @Override
    public void initData() {//初始化数据
        // mGalleryAdapter is created in initView, so this needs initView to have run first. A null
        // or empty list shows the empty layout instead of the grid.
        List<GalleryBean> galleryBeanList = AppSpUtils.getGalleryList();
        if (galleryBeanList == null || galleryBeanList.size() == 0) {
            mDataBinding.emptyLayout.setVisibility(View.VISIBLE);
            mDataBinding.recyclerView.setVisibility(View.GONE);
        } else {
            mDataBinding.emptyLayout.setVisibility(View.GONE);
            mDataBinding.recyclerView.setVisibility(View.VISIBLE);
            mGalleryAdapter.setList(galleryBeanList);
        }
    }

    @Override
    public void initView() {//初始化视图
        getStartEvent1(mDataBinding.titleBar);
        flag = 1;
        mDataBinding.backBtn.setOnClickListener(this);
        mDataBinding.addBtn.setOnClickListener(this);
        mDataBinding.tvGalleryEdit.setOnClickListener(this);
        mDataBinding.ivGalleryDelete.setOnClickListener(this);
        mDataBinding.recyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mGalleryAdapter = new GalleryAdapter();
        mGalleryAdapter.selectedIndex = flag;
        mDataBinding.recyclerView.setAdapter(mGalleryAdapter);
        mGalleryAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 100 is the request code used to start AddActivity. data is
        // read without a null check, so it is expected to carry the plantName and plantPath
        // extras.
        if (resultCode == RESULT_OK && requestCode == 100) {
            String plantName = data.getStringExtra("plantName");
            String plantPath = data.getStringExtra("plantPath");
            // The first item added to an empty gallery switches from the empty layout to the grid.
            if (mDataBinding.emptyLayout.getVisibility() == View.VISIBLE) {
                mDataBinding.emptyLayout.setVisibility(View.GONE);
                mDataBinding.recyclerView.setVisibility(View.VISIBLE);
            }
            mGalleryAdapter.addData(new GalleryBean(plantName, plantPath));
            List<GalleryBean> galleryList = mGalleryAdapter.getData();
            // The whole adapter list is turned into JSON and stored, replacing the saved value, so
            // the saved list always matches what is on screen after an add.
            String galleryJson = GsonUtils.toJson(galleryList);
            AppSpUtils.spUtils.put("key_gallery_list", galleryJson);
            ToastUtils.showShort(R.string.save_success);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.ivGalleryBack) {
            finish();
        } else if (id == R.id.tvGalleryEdit) {
            // An empty gallery cannot enter edit mode.
            if (mGalleryAdapter.getData().size() == 0) {
                ToastUtils.showShort(R.string.no_data);
                return;
            }
            if (flag == 1) {
                mDataBinding.bottomLayout.setVisibility(View.VISIBLE);
                // The add button is hidden in edit mode and shown again on leaving it.
                mDataBinding.addBtn.setVisibility(View.GONE);
                mDataBinding.tvGalleryEdit.setText(R.string.cancel);
                flag = 2;
            } else {
                mDataBinding.bottomLayout.setVisibility(View.GONE);
                mDataBinding.addBtn.setVisibility(View.VISIBLE);
                mDataBinding.tvGalleryEdit.setText(R.string.edit);
                flag = 1;
                // Leaving edit mode clears all selections before the rows are redrawn.
                for (GalleryBean galleryBean : mGalleryAdapter.getValidData()) {
                    galleryBean.setSelected(false);
                }
            }
            // Every cell is rebound because each cell's look depends on the mode.
            mGalleryAdapter.selectedIndex = flag;
            mGalleryAdapter.notifyDataSetChanged();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.addBtn) {
            // Request code 100 is the one checked in onActivityResult.
            startActivityForResult(new Intent(mContext, AddActivity.class), 100);
        } else if (id == R.id.ivGalleryDelete) {
            showDeleteDialog();
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
        GalleryBean galleryBean = mGalleryAdapter.getItem(position);
        // In browse mode the photo is opened in SeePicActivity through its static fields.
        // Otherwise the item's selection flips and only that cell redraws.
        if (flag == 1) {
            SeePicActivity.seePicUrl = galleryBean.getPath();
            SeePicActivity.seePicTitle = galleryBean.getName();
            startActivity(SeePicActivity.class);
        } else {
            galleryBean.setSelected(!galleryBean.isSelected());
            mGalleryAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_gallery;
    }

}
