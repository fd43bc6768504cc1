/*
 * Shows the best plant match from a list of recognition results in the static plantResultBean,
 * together with its photo. It also starts a background save through PlantSaveCallback. initData
 * copies the saved plant list from AppSpUtils into a new list for that callback. initView finds
 * the highest-scoring result and shows its description. That index is kept in maxIndex and exposed
 * through getMaxIndex.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.Glide;
import com.rsfkbd.aidevice.R;

import flc.ast.BaseAc;
import flc.ast.bean.PlantBean;
import flc.ast.databinding.ActivityPlantResultBinding;
import flc.ast.util.AppSpUtils;

import java.util.ArrayList;
import java.util.List;

import stark.common.apis.base.ImgPlantRet;
import stark.common.basic.utils.RxUtil;

public class PlantResultActivity extends BaseAc<ActivityPlantResultBinding> {

    public static List<ImgPlantRet> plantResultBean;
    public static Bitmap plantResultBitmap;
    private int maxIndex;

    public static int getMaxIndex(PlantResultActivity activity) {
        return activity.maxIndex;
    }

    @Override
    public void initData() {
        ArrayList<PlantBean> saveList = new ArrayList<>();
        List<PlantBean> plantSaveList = AppSpUtils.getPlantList();
        // A null or empty saved list leaves saveList empty rather than null.
        if (plantSaveList != null && plantSaveList.size() != 0) {
            saveList.addAll(plantSaveList);
        }

        RxUtil.create(new PlantSaveCallback(this, saveList));
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.event1Container);
        Glide.with(mContext).load(plantResultBitmap).into(mDataBinding.ivPlantResultImg);
        mDataBinding.imageView.setOnClickListener(this);

        // get(0) needs at least one result. Ties keep the earliest, for example scores 0.3, 0.8,
        // 0.8 give maxIndex 1, because only a strictly greater score replaces it.
        double score = plantResultBean.get(0).score;
        maxIndex = 0;
        for (int i = 0; i < plantResultBean.size(); i++) {
            if (plantResultBean.get(i).score > score) {
                score = plantResultBean.get(i).score;
                maxIndex = i;
            }
        }
        mDataBinding.tvPlantResultDesc.setText(plantResultBean.get(maxIndex).baike_info.description);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.imageView) {
            finish();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_plant_result;
    }

}
