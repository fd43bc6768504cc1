/*
 * Saves the current plant-result bitmap and records it in preferences. doBackground creates a new
 * .png path under /appPlant, keeps it in imagePath and emits what ImageUtils.save returns. accept
 * builds a PlantBean from that path and from the name and description of the result at
 * getMaxIndex, adds it to plantList and stores the whole list as JSON.
 */
package flc.ast.activity;

import android.graphics.Bitmap;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;

import flc.ast.bean.PlantBean;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;

import flc.ast.util.AppSpUtils;

import stark.common.basic.utils.FileUtil;
import stark.common.basic.utils.RxUtil;

public final class PlantSaveCallback implements RxUtil.Callback {
    /**
     * Written by doBackground and read by accept, so the save must run before accept.
     */
    public String imagePath;
    public final PlantResultActivity activity;
    public final ArrayList plantList;

    public PlantSaveCallback(PlantResultActivity plantResultActivity, ArrayList plantList) {
        this.activity = plantResultActivity;
        this.plantList = plantList;
    }

    @Override
    public final void accept(Object o) {
        PlantBean plantBean = new PlantBean(this.imagePath, PlantResultActivity.plantResultBean.get(PlantResultActivity.getMaxIndex(this.activity)).name, PlantResultActivity.plantResultBean.get(PlantResultActivity.getMaxIndex(this.activity)).baike_info.description);
        this.plantList.add(plantBean);
        // The full list is serialised each time, so the stored value under key_plant_list is
        // replaced with every entry so far.
        AppSpUtils.spUtils.put("key_plant_list", GsonUtils.toJson(this.plantList));
    }

    @Override
    public final void doBackground(ObservableEmitter observableEmitter) {
        this.imagePath = FileUtil.generateFilePath("/appPlant", ".png");
        observableEmitter.onNext(ImageUtils.save(PlantResultActivity.plantResultBitmap, this.imagePath, Bitmap.CompressFormat.PNG));
    }
}
