/*
 * Base binding for a four-view layout. The constructor stores the container, the two image views
 * and the description text view in public final fields, which subclasses and callers read
 * directly.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityPlantResultBinding extends ViewDataBinding {

    public ActivityPlantResultBinding(DataBindingComponent component, View root, RelativeLayout event1Container,
            ImageView imageView, ImageView ivPlantResultImg, TextView tvPlantResultDesc) {
        // The Object cast selects ViewDataBinding's (Object, View, int) constructor, and the 0
        // declares that no local observable fields are tracked.
        super((Object) component, root, 0);
        this.event1Container = event1Container;
        this.imageView = imageView;
        this.ivPlantResultImg = ivPlantResultImg;
        this.tvPlantResultDesc = tvPlantResultDesc;
    }

    public final RelativeLayout event1Container;
    public final ImageView imageView;
    public final ImageView ivPlantResultImg;
    public final TextView tvPlantResultDesc;
}
