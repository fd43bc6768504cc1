package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_word_details: a document reader.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityWordDetailsBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout a;
    /** Holds the reader view. */
    public final FrameLayout b;
    /** Back button (R.id.ivBackWord). */
    public final ImageView c;
    /** Title. */
    public final TextView d;

    public ActivityWordDetailsBinding(DataBindingComponent component, View root, RelativeLayout a,
            FrameLayout b, ImageView c, TextView d) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
