/*
 * Holds the views of the attribute dialog so its code can fill in a file's path, size and duration
 * and close the dialog. The constructor stores the five views it is given.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_attribute: a file's path, size and duration.
 * Every field is final and set once in the constructor.
 */
public abstract class DialogAttributeBinding extends ViewDataBinding {

    /** Close button. */
    public final ImageView closeView;
    /** Duration row. */
    public final LinearLayout durationLayout;
    public final TextView durationText;
    public final TextView pathText;
    public final TextView sizeText;

    /**
     * The last three parameters are all TextViews, so a caller that mixes up their order still
     * compiles but shows each value in the wrong label.
     */
    public DialogAttributeBinding(DataBindingComponent component, View root, ImageView closeView,
            LinearLayout durationLayout, TextView durationText, TextView pathText, TextView sizeText) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.closeView = closeView;
        this.durationLayout = durationLayout;
        this.durationText = durationText;
        this.pathText = pathText;
        this.sizeText = sizeText;
    }
}
