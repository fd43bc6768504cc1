/*
 * Holds the views of the shot result screen so its activity can reach them by field instead of
 * looking each one up. The constructor is the only place the fields are filled: the caller passes
 * the root and every child view, and each field keeps the view it was given for the life of the
 * binding.
 */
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
    public final RelativeLayout event1Container;
    /** Shows the shot and crops it. */
    public final CropImageView cropImageView;
    /** Back button (R.id.ivShotReRl). */
    public final ImageView ivShotReRl;
    /** Rotate-right button (R.id.ivShotResultNext). */
    public final TextView ivShotResultNext;
    /** Rotate-left button (R.id.ivShotResultRevoke). */
    public final TextView ivShotResultRevoke;
    /** Confirm button (R.id.tvShotResult). */
    public final TextView tvShotResult;
    /** Title naming the flow. */
    public final TextView tvShotResultTitle;

    /**
     * Passes the component and root up to ViewDataBinding, then stores each view as handed in with
     * no checks, so a null argument leaves its field null for good.
     */
    public ActivityShotResultBinding(DataBindingComponent component, View root, RelativeLayout event1Container,
            CropImageView cropImageView, ImageView ivShotReRl, TextView ivShotResultNext, TextView ivShotResultRevoke, TextView tvShotResult, TextView tvShotResultTitle) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.event1Container = event1Container;
        this.cropImageView = cropImageView;
        this.ivShotReRl = ivShotReRl;
        this.ivShotResultNext = ivShotResultNext;
        this.ivShotResultRevoke = ivShotResultRevoke;
        this.tvShotResult = tvShotResult;
        this.tvShotResultTitle = tvShotResultTitle;
    }
}
