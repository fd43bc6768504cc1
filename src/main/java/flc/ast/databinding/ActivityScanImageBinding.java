/*
 * Base binding for a scan screen, holding one CropScanImgView and two ImageViews in public final
 * fields that the constructor sets.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.CropScanImgView;

public abstract class ActivityScanImageBinding extends ViewDataBinding {

    public ActivityScanImageBinding(DataBindingComponent component, View root, CropScanImgView cropView,
            ImageView imageView, ImageView imageView2) {
        // The Object cast picks ViewDataBinding's (Object, View, int) constructor, and 0 means no
        // observable fields are tracked.
        super((Object) component, root, 0);
        this.cropView = cropView;
        this.imageView = imageView;
        this.imageView2 = imageView2;
    }

    public final CropScanImgView cropView;
    public final ImageView imageView;
    public final ImageView imageView2;
}
