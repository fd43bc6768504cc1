/*
 * Totals the size of images found through MediaStoreLoader and shows it in the fragment's
 * image-size view. doBackground loads media of kind 1 using the fragment's context, drops entries
 * whose path does not exist and emits the list. accept sums getSize, formats the total and, when
 * loadNext is set, continues with the video-size load.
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

public final class ImageSizeCallback implements RxUtil.Callback<List<SelectMediaEntity>> {
    public final FileManageFragment fragment;
    /**
     * True continues the chain from images to videos. False stops the chain here.
     */
    public final boolean loadNext;

    public ImageSizeCallback(FileManageFragment fragment, boolean loadNext) {
        this.fragment = fragment;
        this.loadNext = loadNext;
    }

    @Override
    public void accept(List<SelectMediaEntity> imageList) {
        String imageSize;
        if (imageList == null || imageList.size() == 0) {
            imageSize = Formatter.formatFileSize(fragment.mContext, 0);
        } else {
            long count = 0;
            for (SelectMediaEntity entity : imageList) {
                count += entity.getSize();
            }
            imageSize = Formatter.formatFileSize(fragment.mContext, count);
        }
        fragment.mDataBinding.tvImageSize.setText(imageSize);
        if (loadNext) FileManageFragment.loadVideoData(fragment);
    }

    @Override
    public void doBackground(ObservableEmitter<List<SelectMediaEntity>> emitter) {
        // The background step reads fragment.mContext, so it depends on the fragment's context
        // being set when this runs.
        List<SelectMediaEntity> allImageList = MediaStoreLoader.loadMedia(fragment.mContext, 1);

        // Removes entries whose path fails FileUtils.isFileExists. Decrementing i rechecks the element that shifted
        // into the freed slot.
        for (int i = 0; i < allImageList.size(); i++) {
            SelectMediaEntity entity = allImageList.get(i);
            if (!FileUtils.isFileExists(entity.getPath())) {
                allImageList.remove(i);
                i--;
            }
        }

        emitter.onNext(allImageList);
    }
}
