package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Holds the four views of this layout; each field is final and assigned once in the constructor.
 */
public abstract class ActivityPlantResultBinding extends ViewDataBinding {

    public ActivityPlantResultBinding(DataBindingComponent component, View root, RelativeLayout rootLayout,
            ImageView imageView, ImageView imageView2, TextView titleText) {
        // Local field count 0: this binding tracks no observable fields.
        super((Object) component, root, 0);
        this.rootLayout = rootLayout;
        this.imageView = imageView;
        this.imageView2 = imageView2;
        this.titleText = titleText;
    }

    public final RelativeLayout rootLayout;
    public final ImageView imageView;
    public final ImageView imageView2;
    public final TextView titleText;
}
