/*
 * Holds the file manager page's views: the storage ring with its percent text, the free and total
 * space, the device name, six category tiles for apps, audio, documents, pictures, videos and
 * archives, and one size text per category. All nineteen views come in through the constructor and
 * stay fixed afterwards, so the page's code only reads and updates them.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.CircularProgressView;
import stark.common.basic.view.StkTextView;
import stark.common.basic.view.container.StkLinearLayout;

/**
 * Binding of fragment_file_manage: storage use and the file categories.
 * Every field is final and set once in the constructor.
 */
public abstract class FragmentFileManageBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout event1Container;
    /** Event slot lower on the screen. */
    public final RelativeLayout event5Container;
    /** Ring of the free share. */
    public final CircularProgressView cpvStorage;
    /** Apps tile (R.id.ivFileManageSetting). */
    public final StkLinearLayout ivFileManageSetting;
    /** Audio tile (R.id.ivFmAudio). */
    public final StkLinearLayout ivFmAudio;
    /** Documents tile (R.id.ivFmDocument). */
    public final StkLinearLayout ivFmDocument;
    /** Pictures tile (R.id.ivFmImage). */
    public final StkLinearLayout ivFmImage;
    /** Videos tile (R.id.ivFmVideo). */
    public final StkLinearLayout ivFmVideo;
    /** Archives tile (R.id.ivFmZip). */
    public final StkLinearLayout ivFmZip;
    /**
     * Size texts, paired with the tiles by name: tvAppSize with the apps tile ivFileManageSetting,
     * tvAudioSize with ivFmAudio, tvDocumentSize with ivFmDocument and tvImageSize with ivFmImage.
     */
    public final TextView tvAppSize;
    public final TextView tvAudioSize;
    public final TextView tvDocumentSize;
    public final TextView tvImageSize;
    /** Free space. */
    public final TextView tvMemoryFree;
    /** Total space. */
    public final TextView tvMemoryTotal;
    /** Device name. */
    public final StkTextView tvPhoneName;
    /** Free share in percent. */
    public final TextView tvStoragePercent;
    /**
     * Size texts for the videos tile ivFmVideo and the archives tile ivFmZip; they come last in
     * the constructor, after tvStoragePercent, not beside the other four size texts.
     */
    public final TextView tvVideoSize;
    public final TextView tvZipSize;

    /**
     * Passes component and root to ViewDataBinding and stores the nineteen views in parameter
     * order. Nine parameters are TextViews and six are StkLinearLayouts, so a caller that swaps
     * two of the same type still compiles but wires the wrong tile or label; the order, with
     * tvVideoSize and tvZipSize at the end, must be kept.
     */
    public FragmentFileManageBinding(DataBindingComponent component, View root, RelativeLayout event1Container,
            RelativeLayout event5Container, CircularProgressView cpvStorage, StkLinearLayout ivFileManageSetting, StkLinearLayout ivFmAudio, StkLinearLayout ivFmDocument,
            StkLinearLayout ivFmImage, StkLinearLayout ivFmVideo, StkLinearLayout ivFmZip, TextView tvAppSize, TextView tvAudioSize,
            TextView tvDocumentSize, TextView tvImageSize, TextView tvMemoryFree, TextView tvMemoryTotal, StkTextView tvPhoneName, TextView tvStoragePercent,
            TextView tvVideoSize, TextView tvZipSize) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.event1Container = event1Container;
        this.event5Container = event5Container;
        this.cpvStorage = cpvStorage;
        this.ivFileManageSetting = ivFileManageSetting;
        this.ivFmAudio = ivFmAudio;
        this.ivFmDocument = ivFmDocument;
        this.ivFmImage = ivFmImage;
        this.ivFmVideo = ivFmVideo;
        this.ivFmZip = ivFmZip;
        this.tvAppSize = tvAppSize;
        this.tvAudioSize = tvAudioSize;
        this.tvDocumentSize = tvDocumentSize;
        this.tvImageSize = tvImageSize;
        this.tvMemoryFree = tvMemoryFree;
        this.tvMemoryTotal = tvMemoryTotal;
        this.tvPhoneName = tvPhoneName;
        this.tvStoragePercent = tvStoragePercent;
        this.tvVideoSize = tvVideoSize;
        this.tvZipSize = tvZipSize;
    }
}
