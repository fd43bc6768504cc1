/*
 * Loads the picture list for the selection screen. doBackground fetches entries from
 * MediaSelectHelper with type 1, removes those whose file is gone and emits the rest. accept
 * passes a non-empty result straight to the activity's adapter.
 */
package flc.ast.activity;

import com.blankj.utilcode.util.FileUtils;
import com.valtaza.picselect.entity.SelectMediaEntity;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import media.MediaSelectHelper;

import stark.common.basic.utils.RxUtil;

public final class SelectPicListCallback implements RxUtil.Callback {
    public final SelectPicActivity activity;

    public SelectPicListCallback(SelectPicActivity selectPicActivity) {
        this.activity = selectPicActivity;
    }

    @Override
    public final void accept(Object object) {
        List list = (List) object;
        // A null or empty result leaves the adapter as it was; unlike the file-manage callbacks,
        // no empty view is toggled and no dialog is dismissed.
        if (list != null && list.size() != 0) {
            SelectPicActivity.getAdapter(this.activity).setList(list);
        }
    }

    @Override
    public final void doBackground(ObservableEmitter observableEmitter) {
        ArrayList<SelectMediaEntity> imageList = MediaSelectHelper.getMediaList(this.activity.mContext, 1);
        // drop entries whose file no longer exists
        for (int i = 0; i < imageList.size(); ++i) {
            if (FileUtils.isFileExists(imageList.get(i).getPath())) continue;
            imageList.remove(i);
            // Step back so the element that slid into index i after the removal is checked as
            // well.
            --i;
        }
        observableEmitter.onNext(imageList);
    }
}
