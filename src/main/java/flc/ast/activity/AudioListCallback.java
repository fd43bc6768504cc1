/*
 * Loads the device's audio files into the file-manage screen. doBackground gets the list from
 * MediaLoader.loadAudio, removes entries whose path is gone and emits the rest. accept receives
 * that list, adds one FileManageBean per entry to the activity's shared bean list, hands the list
 * to the adapter and calls dismissDialog whether or not anything was found.
 */
package flc.ast.activity;

import android.view.View;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.TimeUtils;

import flc.ast.bean.FileManageBean;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

import stark.common.basic.media.MediaLoader;
import stark.common.basic.media.bean.AudioBean;
import stark.common.basic.utils.RxUtil;

public final class AudioListCallback implements RxUtil.Callback {
    public final FileManageActivity activity;

    public AudioListCallback(FileManageActivity fileManageActivity) {
        this.activity = fileManageActivity;
    }

    @Override
    public final void accept(Object object) {
        List list = (List) object;
        // An empty or null result hides the list and shows the empty view.
        if (list != null && list.size() != 0) {
            this.activity.mDataBinding.emptyView.setVisibility(View.GONE);
            this.activity.mDataBinding.recyclerView.setVisibility(View.VISIBLE);
            for (AudioBean audioBean : (List<AudioBean>) list) {
                // The date is dateModified times 1000, turning seconds into the milliseconds
                // millis2String expects, so 60 becomes 60000. Beans are appended to the list the
                // activity already holds rather than replacing it.
                FileManageActivity.getFileManageBeanList(this.activity).add(new FileManageBean(audioBean.getName(), audioBean.getPath(), TimeUtils.millis2String(audioBean.getDateModified() * 1000L, "yyyy/MM/dd HH:mm:ss"), FileUtils.getSize(audioBean.getPath()), audioBean.getDuration()));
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
        List<AudioBean> list = MediaLoader.loadAudio();
        // drop entries whose file no longer exists
        for (int i = 0; i < list.size(); ++i) {
            if (FileUtils.isFileExists(list.get(i).getPath())) continue;
            // After a removal the next entry shifts into slot i, so i steps back. For [missing,
            // kept], index 0 is removed, i goes to -1 and then 0, and kept is still checked.
            list.remove(i);
            --i;
        }
        observableEmitter.onNext(list);
    }
}
