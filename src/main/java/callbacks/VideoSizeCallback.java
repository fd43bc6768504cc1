/*
 * Totals the size of videos from MediaStoreLoader and writes it to the fragment's video-size view.
 * doBackground loads media of kind 2 through the fragment's context, removes entries whose path
 * does not exist and emits the rest. accept sums getSize and, when loadNext is true, starts the
 * audio-size load next.
 */
package callbacks;

import android.text.format.Formatter;

import com.blankj.utilcode.util.FileUtils;
import com.valtaza.picselect.entity.SelectMediaEntity;

import app.adapter.MediaStoreLoader;

import flc.ast.fragment.FileManageFragment;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

import stark.common.basic.utils.RxUtil;

public final class VideoSizeCallback implements RxUtil.Callback<List<SelectMediaEntity>> {

    public final FileManageFragment fragment;
    /**
     * True continues the chain from videos to audio.
     */
    public final boolean loadNext;

    public VideoSizeCallback(FileManageFragment fragment, boolean loadNext) {
        this.fragment = fragment;
        this.loadNext = loadNext;
    }

    @Override
    public void accept(List<SelectMediaEntity> videoList) {
        String videoSize;
        // Null or empty input shows a formatted 0, so the view always gets updated.
        if (videoList == null || videoList.size() == 0) {
            videoSize = Formatter.formatFileSize(fragment.mContext, 0);
        } else {
            long count = 0;
            for (SelectMediaEntity entity : videoList) {
                // Example: sizes of 1000, 2000 and 500 bytes give 3500 before formatting.
                count += entity.getSize();
            }
            videoSize = Formatter.formatFileSize(fragment.mContext, count);
        }
        fragment.mDataBinding.tvVideoSize.setText(videoSize);
        if (loadNext) FileManageFragment.loadAudioData(fragment);
    }

    @Override
    public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
        List<SelectMediaEntity> allVideoList = MediaStoreLoader.loadMedia(fragment.mContext, 2);
        // Removes entries whose path fails FileUtils.isFileExists. Decrementing i rechecks the element that shifted
        // into the freed slot.
        for (int i = 0; i < allVideoList.size(); i++) {
            SelectMediaEntity entity = allVideoList.get(i);
            if (!FileUtils.isFileExists(entity.getPath())) {
                allVideoList.remove(i);
                i--;
            }
        }
        emitter.onNext(allVideoList);
    }
}
