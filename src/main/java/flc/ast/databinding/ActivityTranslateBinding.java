package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.StkEditText;

/**
 * Binding of activity_translate: text, languages and translation.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityTranslateBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout a;
    /** Text to translate. */
    public final StkEditText b;
    /** Back button (R.id.ivBackTransRl). */
    public final ImageView c;
    /** Swap button (R.id.ivChangeTrans). */
    public final ImageView d;
    /** Copy button (R.id.ivCopy). */
    public final TextView e;
    /** Translate button (R.id.tvTransTrans). */
    public final TextView f;
    /** Translation. */
    public final TextView g;
    /** Language picked with picker type 2 (R.id.ivCurSelLan). */
    public final TextView tvSourceLan;
    /** Language picked with picker type 1 (R.id.ivOriLan). */
    public final TextView tvTargetLan;

    public ActivityTranslateBinding(DataBindingComponent component, View root, RelativeLayout a, StkEditText b,
            ImageView c, ImageView d, TextView e, TextView f, TextView g, TextView tvSourceLan,
            TextView tvTargetLan) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.tvSourceLan = tvSourceLan;
        this.tvTargetLan = tvTargetLan;
    }
}
