/*
 * Fills the file-manage list with videos. doBackground calls MediaSelectHelper.getMediaList with
 * 2, removes entries whose file no longer exists and emits the rest. accept converts each
 * SelectMediaEntity into a FileManageBean, appends it to the activity's shared bean list, hands
 * the list to the adapter and calls dismissDialog on either branch.
 */
package flc.ast.activity;

import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.valtaza.picselect.entity.SelectMediaEntity;

import flc.ast.bean.FileManageBean;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import media.MediaSelectHelper;

import stark.common.basic.utils.RxUtil;

public final class VideoListCallback implements RxUtil.Callback {
    public final FileManageActivity activity;

    public VideoListCallback(FileManageActivity fileManageActivity) {
        this.activity = fileManageActivity;
    }

    @Override
    public final void accept(Object object) {
        List list = (List) object;
        // A null or empty result shows the empty view instead of the list.
        if (list != null && list.size() != 0) {
            this.activity.mDataBinding.emptyView.setVisibility(View.GONE);
            this.activity.mDataBinding.recyclerView.setVisibility(View.VISIBLE);
            for (SelectMediaEntity entity : (List<SelectMediaEntity>) list) {
                // Uses dateAdded times 1000, so 7 seconds becomes 7000 ms, formatted as yyyy/MM/dd
                // HH:mm:ss. The entity's duration is kept, and FileUtils reports the size.
                FileManageActivity.getFileManageBeanList(this.activity).add(new FileManageBean(entity.getMediaName(), entity.getPath(), TimeUtils.millis2String(entity.getDateAdded() * 1000L, "yyyy/MM/dd HH:mm:ss"), FileUtils.getSize(entity.getPath()), entity.getDuration()));
            }
            FileManageActivity.getFileManageAdapter(this.activity).setList(FileManageActivity.getFileManageBeanList(this.activity));
        } else {
            this.activity.mDataBinding.emptyView.setVisibility(View.VISIBLE);
            this.activity.mDataBinding.recyclerView.setVisibility(View.GONE);
        }
        this.activity.dismissDialog();
    }

    @Override
    public final void doBackground(ObservableEmitter observableEmitter) {
        // The list is filtered in place below, so the emitted list is this same object minus the
        // missing files.
        ArrayList<SelectMediaEntity> videoList = MediaSelectHelper.getMediaList(this.activity.mContext, 2);
        // drop entries whose file no longer exists
        for (int i = 0; i < videoList.size(); ++i) {
            if (FileUtils.isFileExists(videoList.get(i).getPath())) continue;
            videoList.remove(i);
            // Without this step back, the element that moved into index i would be skipped after
            // each removal.
            --i;
        }
        observableEmitter.onNext(videoList);
    }
}
