/*
 * Loads documents for the file-manage screen exactly as DocListCallback does. doBackground filters
 * the result of MediaLoader.loadDoc(docs) down to files that still exist and emits it. accept
 * appends a FileManageBean for each entry to the activity's bean list, refreshes the adapter and
 * always calls dismissDialog.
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

public final class DocScanCallback implements RxUtil.Callback {
    public final FileManageActivity activity;
    /**
     * Handed as is to MediaLoader.loadDoc; nothing else in this class uses it.
     */
    public final ArrayList docs;

    public DocScanCallback(FileManageActivity fileManageActivity, ArrayList docs) {
        this.activity = fileManageActivity;
        this.docs = docs;
    }

    @Override
    public final void accept(Object object) {
        List list = (List) object;
        // An empty or null result shows only the empty view.
        if (list != null && list.size() != 0) {
            this.activity.mDataBinding.emptyView.setVisibility(View.GONE);
            this.activity.mDataBinding.recyclerView.setVisibility(View.VISIBLE);
            for (MediaInfo mediaInfo : (List<MediaInfo>) list) {
                // Each bean uses a zero duration. Its date comes from dateModified multiplied by
                // 1000 (seconds to milliseconds, e.g. 5 to 5000) and is formatted as yyyy/MM/dd
                // HH:mm:ss.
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
            // After a removal, the following element now sits at i, so i is decremented to examine
            // it on the next pass.
            list.remove(i);
            --i;
        }
        observableEmitter.onNext(list);
    }
}
