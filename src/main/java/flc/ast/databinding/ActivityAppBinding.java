package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import stark.common.basic.view.StkTextView;

/**
 * Binding of activity_app: the grid of launchable apps.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityAppBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout a;
    /** Bottom bar, shown in select mode. */
    public final FrameLayout b;
    /** Back button. */
    public final ImageView c;
    /** Edit / cancel toggle (R.id.editTv). */
    public final StkTextView d;
    /** Share button in the bottom bar. */
    public final ImageView e;
    /** App grid. */
    public final RecyclerView f;

    public ActivityAppBinding(DataBindingComponent component, View root, RelativeLayout a, FrameLayout b,
            ImageView c, StkTextView d, ImageView e, RecyclerView f) {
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
