package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Binding of activity_shot_result: crop and rotate a shot.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityShotResultBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout a;
    /** Shows the shot and crops it. */
    public final CropImageView cropImageView;
    /** Back button (R.id.ivShotReRl). */
    public final ImageView c;
    /** Rotate-right button (R.id.ivShotResultNext). */
    public final TextView d;
    /** Rotate-left button (R.id.ivShotResultRevoke). */
    public final TextView e;
    /** Confirm button (R.id.tvShotResult). */
    public final TextView f;
    /** Title naming the flow. */
    public final TextView resultText;

    public ActivityShotResultBinding(DataBindingComponent component, View root, RelativeLayout a,
            CropImageView cropImageView, ImageView c, TextView d, TextView e, TextView f, TextView resultText) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.a = a;
        this.cropImageView = cropImageView;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.resultText = resultText;
    }
}
