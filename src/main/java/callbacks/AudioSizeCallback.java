/*
 * Totals the size of audio entries returned by MediaLoader.loadAudio and shows it in the
 * fragment's audio-size view. doBackground filters out entries whose file path does not exist and
 * emits the list. accept sums getSize over the list and, when loadNext is true, continues the
 * chain by starting the documents load on the fragment.
 */
package callbacks;

import android.text.format.Formatter;

import com.blankj.utilcode.util.FileUtils;

import flc.ast.fragment.FileManageFragment;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.List;

import stark.common.basic.media.MediaLoader;
import stark.common.basic.media.bean.AudioBean;
import stark.common.basic.utils.RxUtil;

public final class AudioSizeCallback implements RxUtil.Callback<List<AudioBean>> {
    public final FileManageFragment fragment;
    /**
     * When true, accept hands off to the documents load so the size views fill in one after
     * another. When false, the chain stops after audio.
     */
    public final boolean loadNext;

    public AudioSizeCallback(FileManageFragment fragment, boolean loadNext) {
        this.fragment = fragment;
        this.loadNext = loadNext;
    }

    @Override
    public void accept(List<AudioBean> audioList) {
        String audioSize;
        // A null or empty list shows a formatted 0 rather than leaving the previous text in place.
        if (audioList == null || audioList.size() == 0) {
            audioSize = Formatter.formatFileSize(fragment.mContext, 0);
        } else {
            long count = 0;
            for (AudioBean entity : audioList) {
                count += entity.getSize();
            }
            audioSize = Formatter.formatFileSize(fragment.mContext, count);
        }
        fragment.mDataBinding.tvAudioSize.setText(audioSize);
        if (loadNext) FileManageFragment.loadDocumentsData(fragment);
    }

    @Override
    public void doBackground(ObservableEmitter<List<AudioBean>> emitter) {
        List<AudioBean> allAudioList = MediaLoader.loadAudio();
        // Removes entries whose path fails FileUtils.isFileExists. Decrementing i rechecks the element that shifted
        // into the freed slot.
        for (int i = 0; i < allAudioList.size(); i++) {
            if (!FileUtils.isFileExists(allAudioList.get(i).getPath())) {
                allAudioList.remove(i);
                i--;
            }
        }
        emitter.onNext(allAudioList);
    }
}
