/*
 * Totals the size of document files of the given types and writes it to the fragment's
 * document-size view. doBackground asks MediaLoader.loadDoc for entries matching types, removes
 * those whose path does not exist and emits the remainder. accept adds their getSize values,
 * formats the sum and, if loadNext is set, starts the archive-size load next.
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

public final class DocSizeCallback implements RxUtil.Callback<List<MediaInfo>> {

    public final FileManageFragment fragment;
    /**
     * Type list passed to MediaLoader.loadDoc. The archive callback uses the same loader with its
     * own list, so this list alone decides which files count as documents.
     */
    public final ArrayList<String> types;
    public final boolean loadNext;

    public DocSizeCallback(FileManageFragment fragment, ArrayList<String> types, boolean loadNext) {
        this.fragment = fragment;
        this.types = types;
        this.loadNext = loadNext;
    }

    @Override
    public void accept(List<MediaInfo> documentList) {
        String docSize;
        if (documentList == null || documentList.size() == 0) {
            docSize = Formatter.formatFileSize(fragment.mContext, 0);
        } else {
            // Sizes accumulate in a long. For example, entries of 500 and 1500 bytes give 2000
            // before formatting.
            long count = 0;
            for (MediaInfo entity : documentList) {
                count += entity.getSize();
            }
            docSize = Formatter.formatFileSize(fragment.mContext, count);
        }

        fragment.mDataBinding.tvDocumentSize.setText(docSize);
        // Chain order: documents, then archives. A false loadNext ends the chain here.
        if (loadNext) FileManageFragment.loadZipData(fragment);
    }

    @Override
    public void doBackground(ObservableEmitter<List<MediaInfo>> emitter) {
        List<MediaInfo> allDocumentList = MediaLoader.loadDoc(types);
        // Removes entries whose path fails FileUtils.isFileExists. Decrementing i rechecks the element that shifted
        // into the freed slot.
        for (int i = 0; i < allDocumentList.size(); i++) {
            if (!FileUtils.isFileExists(allDocumentList.get(i).getPath())) {
                allDocumentList.remove(i);
                i--;
            }
        }

        emitter.onNext(allDocumentList);
    }
}
