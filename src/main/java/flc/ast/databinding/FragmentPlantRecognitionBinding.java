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
    public final RelativeLayout a;
    /** Event slot lower on the screen. */
    public final RelativeLayout b;
    /** Shown when there is no history. */
    public final TextView emptyView;
    /** Pick-a-photo text (R.id.tvSelectPlantPic). */
    public final StkTextView d;
    /** Picture card; picks a photo (R.id.clSelectPlantPic). */
    public final ImageView e;
    /** Clear-history button (R.id.ivItemClean). */
    public final ImageView f;
    /** Identify button on the card; picks a photo (R.id.ivSelectPlantNeedShot). */
    public final ImageView g;
    /** From-album button (R.id.ivSelectPlantPic). */
    public final ImageView h;
    /** Take-photo button (R.id.ivSelectPlantShot). */
    public final ImageView i;
    /** History list. */
    public final RecyclerView contentView;

    public FragmentPlantRecognitionBinding(DataBindingComponent component, View root, RelativeLayout a,
            RelativeLayout b, TextView emptyView, StkTextView d, ImageView e, ImageView f, ImageView g,
            ImageView h, ImageView i, RecyclerView contentView) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.a = a;
        this.b = b;
        this.emptyView = emptyView;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.contentView = contentView;
    }
}
