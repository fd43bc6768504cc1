/*
 * Fills the file-manage list with pictures. doBackground gets entries from
 * MediaSelectHelper.getMediaList, removes those whose file is missing and emits the rest. accept
 * turns each SelectMediaEntity into a FileManageBean, appends it to the activity's shared bean
 * list, sets the adapter's list and calls dismissDialog whatever the result.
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

/**
 * Same flow as VideoListCallback, but passes 1 (pictures) to getMediaList.
 */
public final class ImageListCallback implements RxUtil.Callback {
    public final FileManageActivity activity;

    public ImageListCallback(FileManageActivity fileManageActivity) {
        this.activity = fileManageActivity;
    }

    @Override
    public final void accept(Object object) {
        List list = (List) object;
        // A null or empty list swaps the recycler for the empty view.
        if (list != null && list.size() != 0) {
            this.activity.mDataBinding.emptyView.setVisibility(View.GONE);
            this.activity.mDataBinding.recyclerView.setVisibility(View.VISIBLE);
            for (SelectMediaEntity entity : (List<SelectMediaEntity>) list) {
                // The date here is dateAdded, not a modified time. It is multiplied by 1000 from
                // seconds to milliseconds, so 3 becomes 3000. The name comes from getMediaName and
                // the duration comes from the entity.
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
        // The returned list is filtered in place before it is emitted, so accept only sees entries
        // whose file existed at scan time.
        ArrayList<SelectMediaEntity> imageList = MediaSelectHelper.getMediaList(this.activity.mContext, 1);
        // drop entries whose file no longer exists
        for (int i = 0; i < imageList.size(); ++i) {
            if (FileUtils.isFileExists(imageList.get(i).getPath())) continue;
            imageList.remove(i);
            // Decrementing i makes the loop revisit index i, which now holds the element that
            // followed the removed one.
            --i;
        }
        observableEmitter.onNext(imageList);
    }
}
