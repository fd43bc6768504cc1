package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.RoundImageView;

/**
 * Binding of activity_document_scan_result: one photo or two labelled pages.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityDocumentScanResultBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout a;
    /** Event slot lower on the screen. */
    public final RelativeLayout b;
    /** Back button. */
    public final ImageView c;
    /** The single photo. */
    public final RoundImageView d;
    /** First page. */
    public final RoundImageView e;
    /** Second page. */
    public final RoundImageView f;
    /** Group holding the single photo. */
    public final LinearLayout g;
    /** Group holding the two pages. */
    public final LinearLayout h;
    /** Label of the first page. */
    public final TextView i;
    /** Print button. */
    public final TextView j;
    /** Label of the second page. */
    public final TextView k;

    public ActivityDocumentScanResultBinding(DataBindingComponent component, View root, RelativeLayout a,
            RelativeLayout b, ImageView c, RoundImageView d, RoundImageView e, RoundImageView f, LinearLayout g,
            LinearLayout h, TextView i, TextView j, TextView k) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
    }
}
