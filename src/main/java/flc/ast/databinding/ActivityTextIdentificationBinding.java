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
    public final RelativeLayout a;
    /** Spinner. */
    public final ImageView b;
    /** The photo. */
    public final RoundImageView c;
    /** Back button (R.id.ivResultBack). */
    public final TextView d;

    public ActivityTextIdentificationBinding(DataBindingComponent component, View root, RelativeLayout a,
            ImageView b, RoundImageView c, TextView d) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
