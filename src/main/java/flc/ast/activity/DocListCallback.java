/*
 * Loads document files into the file-manage screen. doBackground passes docs to
 * MediaLoader.loadDoc, removes entries whose file is missing and emits the rest. accept receives
 * that list, appends one FileManageBean per MediaInfo to the activity's shared bean list, gives
 * the list to the adapter and calls dismissDialog on both branches.
 */
package flc.ast.activity;

import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;

import flc.ast.bean.FileManageBean;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.media.MediaInfo;
import stark.common.basic.media.MediaLoader;
import stark.common.basic.utils.RxUtil;

public final class DocListCallback implements RxUtil.Callback {
    public final FileManageActivity activity;
    /**
     * Passed unchanged to MediaLoader.loadDoc in doBackground; this class neither reads nor alters
     * it otherwise.
     */
    public final ArrayList docs;

    public DocListCallback(FileManageActivity fileManageActivity, ArrayList docs) {
        this.activity = fileManageActivity;
        this.docs = docs;
    }

    @Override
    public final void accept(Object object) {
        List list = (List) object;
        // On a null or empty list, the recycler is hidden and the empty view is shown.
        if (list != null && list.size() != 0) {
            this.activity.mDataBinding.emptyView.setVisibility(View.GONE);
            this.activity.mDataBinding.recyclerView.setVisibility(View.VISIBLE);
            for (MediaInfo mediaInfo : (List<MediaInfo>) list) {
                // Documents get a fixed duration of 0L. The date is dateModified in seconds times
                // 1000, so 2 becomes 2000 ms before formatting.
                FileManageActivity.getFileManageBeanList(this.activity).add(new FileManageBean(mediaInfo.getName(), mediaInfo.getPath(), TimeUtils.millis2String(mediaInfo.getDateModified() * 1000L, "yyyy/MM/dd HH:mm:ss"), FileUtils.getSize(mediaInfo.getPath()), 0L));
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
        List<MediaInfo> list = MediaLoader.loadDoc(this.docs);
        // drop entries whose file no longer exists
        for (int i = 0; i < list.size(); ++i) {
            if (FileUtils.isFileExists(list.get(i).getPath())) continue;
            // Stepping i back after remove rechecks the slot the next entry moved into; otherwise
            // two missing files in a row would leave the second one in the list.
            list.remove(i);
            --i;
        }
        observableEmitter.onNext(list);
    }
}
