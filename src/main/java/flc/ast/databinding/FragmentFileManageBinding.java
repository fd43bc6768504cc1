package flc.ast.databinding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.CircularProgressView;
import stark.common.basic.view.StkTextView;
import stark.common.basic.view.container.StkLinearLayout;

/**
 * Binding of fragment_file_manage: storage use and the file categories.
 * Every field is final and set once in the constructor.
 */
public abstract class FragmentFileManageBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout a;
    /** Event slot lower on the screen. */
    public final RelativeLayout b;
    /** Ring of the free share. */
    public final CircularProgressView c;
    /** Apps tile (R.id.ivFileManageSetting). */
    public final StkLinearLayout d;
    /** Audio tile (R.id.ivFmAudio). */
    public final StkLinearLayout e;
    /** Documents tile (R.id.ivFmDocument). */
    public final StkLinearLayout f;
    /** Pictures tile (R.id.ivFmImage). */
    public final StkLinearLayout g;
    /** Videos tile (R.id.ivFmVideo). */
    public final StkLinearLayout h;
    /** Archives tile (R.id.ivFmZip). */
    public final StkLinearLayout i;
    public final TextView tvAppSize;
    public final TextView tvAudioSize;
    public final TextView tvDocumentSize;
    public final TextView tvImageSize;
    /** Free space. */
    public final TextView n;
    /** Total space. */
    public final TextView o;
    /** Device name. */
    public final StkTextView p;
    /** Free share in percent. */
    public final TextView q;
    public final TextView tvVideoSize;
    public final TextView tvZipSize;

    public FragmentFileManageBinding(DataBindingComponent component, View root, RelativeLayout a,
            RelativeLayout b, CircularProgressView c, StkLinearLayout d, StkLinearLayout e, StkLinearLayout f,
            StkLinearLayout g, StkLinearLayout h, StkLinearLayout i, TextView tvAppSize, TextView tvAudioSize,
            TextView tvDocumentSize, TextView tvImageSize, TextView n, TextView o, StkTextView p, TextView q,
            TextView tvVideoSize, TextView tvZipSize) {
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
        this.tvAppSize = tvAppSize;
        this.tvAudioSize = tvAudioSize;
        this.tvDocumentSize = tvDocumentSize;
        this.tvImageSize = tvImageSize;
        this.n = n;
        this.o = o;
        this.p = p;
        this.q = q;
        this.tvVideoSize = tvVideoSize;
        this.tvZipSize = tvZipSize;
    }
}
