/*
 * Gives the text identification screen direct handles on its four views: the event slot, the
 * spinner, the rounded photo and the back button. The caller supplies every view to the
 * constructor, which only stores them.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.RoundImageView;

/**
 * Binding of activity_text_identification: the photo while text is read.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityTextIdentificationBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout event1Container;
    /** Spinner. */
    public final ImageView ivTextLoading;
    /** The photo. */
    public final RoundImageView rivTextImg;
    /** Back button (R.id.ivResultBack). */
    public final TextView ivResultBack;

    /**
     * The cast to Object picks ViewDataBinding's Object-typed constructor; the views are then kept
     * as given, and a null stays null.
     */
    public ActivityTextIdentificationBinding(DataBindingComponent component, View root, RelativeLayout event1Container,
            ImageView ivTextLoading, RoundImageView rivTextImg, TextView ivResultBack) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.event1Container = event1Container;
        this.ivTextLoading = ivTextLoading;
        this.rivTextImg = rivTextImg;
        this.ivResultBack = ivResultBack;
    }
}
