/*
 * Computes the total size of archive files matching the given type list, shows it in the
 * fragment's zip-size view, and can then start the application-size load. doBackground asks
 * MediaLoader.loadDoc for entries of those types, drops entries whose path no longer exists and
 * emits the rest. accept adds up their sizes and formats the sum.
 */
package callbacks;

import android.text.format.Formatter;

import com.blankj.utilcode.util.FileUtils;

import flc.ast.fragment.FileManageFragment;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.util.ArrayList;
import java.util.List;

import stark.common.basic.media.MediaInfo;
import stark.common.basic.media.MediaLoader;
import stark.common.basic.utils.RxUtil;

public final class ArchiveSizeCallback implements RxUtil.Callback<List<MediaInfo>> {

    public final FileManageFragment fragment;
    /**
     * The file types are handed unchanged to MediaLoader.loadDoc. The document callback uses the
     * same loader, so only this list decides which files count as archives.
     */
    public final ArrayList<String> types;
    public final boolean loadNext;

    public ArchiveSizeCallback(FileManageFragment fragment, ArrayList<String> types, boolean loadNext) {
        this.fragment = fragment;
        this.types = types;
        this.loadNext = loadNext;
    }

    @Override
    public void accept(List<MediaInfo> archiveList) {
        String archiveSize;
        // Null and empty lists both format a size of 0. Example: two entries of 1024 and 2048
        // bytes sum to 3072, which Formatter.formatFileSize renders in the context's locale units.
        if (archiveList == null || archiveList.size() == 0) {
            archiveSize = Formatter.formatFileSize(fragment.mContext, 0);
        } else {
            long count = 0;
            for (MediaInfo entity : archiveList) {
                count += entity.getSize();
            }
            archiveSize = Formatter.formatFileSize(fragment.mContext, count);
        }
        fragment.mDataBinding.tvZipSize.setText(archiveSize);
        // Chain order: archives, then applications. A false loadNext ends the chain here.
        if (loadNext) FileManageFragment.loadApplicationData(fragment);
    }

    @Override
    public void doBackground(ObservableEmitter<List<MediaInfo>> emitter) {
        List<MediaInfo> allArchiveList = MediaLoader.loadDoc(types);
        // Removes entries whose path fails FileUtils.isFileExists. Decrementing i rechecks the element that shifted
        // into the freed slot.
        for (int i = 0; i < allArchiveList.size(); i++) {
            if (!FileUtils.isFileExists(allArchiveList.get(i).getPath())) {
                allArchiveList.remove(i);
                i--;
            }
        }

        emitter.onNext(allArchiveList);
    }
}
