package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.RoundImageView;
import stark.common.basic.view.StkEditText;
import stark.common.basic.view.container.StkFrameLayout;

/**
 * Binding of activity_add: a name field, a photo picker and a confirm button.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityAddBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout a;
    /** Name field. */
    public final StkEditText b;
    /** Photo picker box (R.id.sureTv1). */
    public final StkFrameLayout c;
    /** Back button. */
    public final ImageView d;
    /** Preview of the picked photo. */
    public final RoundImageView e;
    /** Confirm button (R.id.sureTv). */
    public final TextView f;

    public ActivityAddBinding(DataBindingComponent component, View root, RelativeLayout a, StkEditText b,
            StkFrameLayout c, ImageView d, RoundImageView e, TextView f) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
