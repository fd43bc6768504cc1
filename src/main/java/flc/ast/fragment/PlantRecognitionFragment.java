/*
 * Lists saved plant recognition results and lets the user add new ones by choosing a gallery
 * picture or taking a photo. Each resume reloads the list from shared preferences, shows the last
 * stored entry first, and switches between the empty view and the list. Choosing a picture or
 * taking a photo first goes through StkPermissionHelper, and the callback class is handed this
 * fragment. The clean button opens a confirm dialog whose listener reaches the adapter through
 * getPlantAdapter. Tapping a row passes its name and path to SeePicActivity through static fields.
 */
package flc.ast.fragment;

import app.adapter.AdListenerAdapter;

import callbacks.PlantSelectPicPermissionCallback;
import callbacks.PlantShotPermissionCallback;

import android.Manifest;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;

import flc.ast.R;
import flc.ast.activity.SeePicActivity;
import flc.ast.adapter.PlantAdapter;
import flc.ast.bean.PlantBean;
import flc.ast.databinding.FragmentPlantRecognitionBinding;
import flc.ast.dialog.CleanDialog;
import flc.ast.util.AppSpUtils;

import java.util.Collections;
import java.util.List;

import stark.common.basic.base.BaseNoModelFragment;
import stark.common.basic.event.EventStatProxy;
import stark.common.basic.utils.StkPermissionHelper;

public class PlantRecognitionFragment extends BaseNoModelFragment<FragmentPlantRecognitionBinding> {

    /**
     * Created in initView. onResume replaces its data on each reload, and the clean check reads
     * its size.
     */
    private PlantAdapter mPlantAdapter;

    /**
     * Lets the clean listener built with this page empty its list.
     */
    public static PlantAdapter getPlantAdapter(PlantRecognitionFragment fragment) {
        return fragment.mPlantAdapter;
    }

    @Override
    public void initData() {
    }

    @Override
    public int onCreate() {
        return R.layout.fragment_plant_recognition;
    }

    @Override
    public int getPageType() {
        return 2;
    }

    @Override
    public void initView() {
        EventStatProxy.getInstance().statEvent1(getActivity(), mDataBinding.event1Container);
        EventStatProxy.getInstance().statEvent5(getActivity(), mDataBinding.event5Container);

        mDataBinding.ivSelectPlantNeedShot.setOnClickListener(this);
        mDataBinding.ivSelectPlantShot.setOnClickListener(this);
        mDataBinding.ivSelectPlantPic.setOnClickListener(this);
        mDataBinding.clSelectPlantPic.setOnClickListener(this);
        mDataBinding.ivItemClean.setOnClickListener(this);
        mDataBinding.tvSelectPlantPic.setOnClickListener(this);

        mDataBinding.contentView.setLayoutManager(new LinearLayoutManager(mContext));
        mPlantAdapter = new PlantAdapter();
        mDataBinding.contentView.setAdapter(mPlantAdapter);
        mPlantAdapter.setOnItemClickListener(this);
    }

    @Override
    public void onClickCallback(View view) {
        switch (view.getId()) {
            case R.id.ivItemClean:
                // With an empty list, a toast is shown instead of the dialog, so there is nothing
                // to clean.
                if (mPlantAdapter.getData().size() == 0) {
                    ToastUtils.showShort(R.string.no_dajing_temp_sub);
                    return;
                }
                CleanDialog cleanDialog = new CleanDialog(mContext);
                // Any clearing is left to this listener, which is given this fragment.
                cleanDialog.setListener(new AdListenerAdapter(this, 10));
                cleanDialog.show();
                break;
            // These four views share one picture-choosing flow: the same permission request, text
            // and callback.
            case R.id.clSelectPlantPic:
            case R.id.tvSelectPlantPic:
            case R.id.ivSelectPlantPic:
            case R.id.ivSelectPlantNeedShot:
                StkPermissionHelper.permission("stark.permission.ACCESS_IMAGE_VIDEO")
                    .reqPermissionDesc(getString(R.string.permission_select_pic))
                    .callback(new PlantSelectPicPermissionCallback(this))
                    .request();
                break;
            case R.id.ivSelectPlantShot:
                // Taking a photo asks for the platform CAMERA permission, with its own text and
                // callback.
                StkPermissionHelper.permission(Manifest.permission.CAMERA)
                    .reqPermissionDesc(getString(R.string.permission_shot))
                    .callback(new PlantShotPermissionCallback(this))
                    .request();
                break;
        }
    }

    @Override
    public void onItemClickCallback(@NonNull BaseQuickAdapter<?, ?> adapter,
                                    @NonNull View view, int position) {
        PlantBean plantBean = mPlantAdapter.getItem(position);
        // The title and path go through static fields, so they must be set before startActivity.
        SeePicActivity.seePicTitle = plantBean.getName();
        SeePicActivity.seePicUrl = plantBean.getPath();
        startActivity(SeePicActivity.class);
    }

    @Override
    public void onResume() {
        super.onResume();
        List<PlantBean> plantBeans = AppSpUtils.getPlantList();
        // A null list and an empty list both show the empty view. The adapter is still given the
        // value, so earlier rows do not stay on screen.
        if (plantBeans == null || plantBeans.size() == 0) {
            mDataBinding.emptyView.setVisibility(View.VISIBLE);
            mDataBinding.contentView.setVisibility(View.GONE);
            mPlantAdapter.setNewInstance(plantBeans);
        } else {
            mDataBinding.emptyView.setVisibility(View.GONE);
            mDataBinding.contentView.setVisibility(View.VISIBLE);
            // Reverses the newly parsed list in place, so the last stored plant becomes the first
            // row. For example, stored [A, B, C] shows as C, B, A.
            Collections.reverse(plantBeans);
            mPlantAdapter.setNewInstance(plantBeans);
        }
    }
}
