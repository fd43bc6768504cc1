/*
 * Holds the plant recognition page's views: two event slots, the photo card with its pick text and
 * identify control, the album and camera buttons, the history list with its empty text, and the
 * clear-history button. The ten views come in through the constructor and never change.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import stark.common.basic.view.StkTextView;

/**
 * Binding of fragment_plant_recognition: shoot or pick a plant, and the history.
 * Every field is final and set once in the constructor.
 */
public abstract class FragmentPlantRecognitionBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout event1Container;
    /** Event slot lower on the screen. */
    public final RelativeLayout event5Container;
    /** Shown when there is no history. */
    public final TextView emptyView;
    /** Pick-a-photo text (R.id.tvSelectPlantPic). */
    public final StkTextView tvSelectPlantPic;
    /** Picture card; picks a photo (R.id.clSelectPlantPic). */
    public final ImageView clSelectPlantPic;
    /** Clear-history button (R.id.ivItemClean). */
    public final ImageView ivItemClean;
    /** Identify button on the card; picks a photo (R.id.ivSelectPlantNeedShot). */
    public final ImageView ivSelectPlantNeedShot;
    /** From-album button (R.id.ivSelectPlantPic). */
    public final ImageView ivSelectPlantPic;
    /** Take-photo button (R.id.ivSelectPlantShot). */
    public final ImageView ivSelectPlantShot;
    /** History list. */
    public final RecyclerView contentView;

    /**
     * Passes component and root to ViewDataBinding and keeps the views as given. Five ImageView
     * parameters follow one another, clSelectPlantPic through ivSelectPlantShot, so a caller that
     * changes their order still compiles but hooks a click to the wrong control.
     */
    public FragmentPlantRecognitionBinding(DataBindingComponent component, View root, RelativeLayout event1Container,
            RelativeLayout event5Container, TextView emptyView, StkTextView tvSelectPlantPic, ImageView clSelectPlantPic, ImageView ivItemClean, ImageView ivSelectPlantNeedShot,
            ImageView ivSelectPlantPic, ImageView ivSelectPlantShot, RecyclerView contentView) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        // The two slots share the RelativeLayout type, so swapping event1Container and
        // event5Container at the call site would not be caught.
        this.event1Container = event1Container;
        this.event5Container = event5Container;
        this.emptyView = emptyView;
        this.tvSelectPlantPic = tvSelectPlantPic;
        this.clSelectPlantPic = clSelectPlantPic;
        this.ivItemClean = ivItemClean;
        this.ivSelectPlantNeedShot = ivSelectPlantNeedShot;
        this.ivSelectPlantPic = ivSelectPlantPic;
        this.ivSelectPlantShot = ivSelectPlantShot;
        this.contentView = contentView;
    }
}
