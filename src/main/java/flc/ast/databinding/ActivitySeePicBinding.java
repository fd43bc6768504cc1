/*
 * Gives the picture viewer typed access to one picture and its title, stored once from the
 * constructor.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_see_pic: one picture with its title.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivitySeePicBinding extends ViewDataBinding {

    /** Title; also the back button. */
    public final TextView tvSeePicTitle;
    /** The picture. */
    public final ImageView ivSeePic;

    /**
     * Parameters come picture first and title second, the reverse of the field order, with the
     * component last: imageView goes to ivSeePic and textView to tvSeePicTitle.
     */
    public ActivitySeePicBinding(View root, ImageView imageView, TextView textView, DataBindingComponent component) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.tvSeePicTitle = textView;
        this.ivSeePic = imageView;
    }
}
