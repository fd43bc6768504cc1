/*
 * Gives typed access to the add screen's views, so screen code reaches the name field, photo
 * picker, preview and buttons without looking them up by id. The root view and binding component
 * go to ViewDataBinding, and each field is then just one constructor argument stored as given.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.RoundImageView;
import stark.common.basic.view.StkEditText;
import stark.common.basic.view.container.StkFrameLayout;

/**
 * Binding of activity_add: a name field, a photo picker and a confirm button.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityAddBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout event1Container;
    /** Name field. */
    public final StkEditText etAddName;
    /** Photo picker box (R.id.sureTv1). */
    public final StkFrameLayout sureTv1;
    /** Back button. */
    public final ImageView ivAddBack;
    /** Preview of the picked photo. */
    public final RoundImageView rivAddImg;
    /** Confirm button (R.id.sureTv). */
    public final TextView sureTv;

    /**
     * Each view is stored without a null check, so a missing view only fails later when a caller
     * touches that field.
     */
    public ActivityAddBinding(DataBindingComponent component, View root, RelativeLayout event1Container, StkEditText etAddName,
            StkFrameLayout sureTv1, ImageView ivAddBack, RoundImageView rivAddImg, TextView sureTv) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.event1Container = event1Container;
        this.etAddName = etAddName;
        this.sureTv1 = sureTv1;
        this.ivAddBack = ivAddBack;
        this.rivAddImg = rivAddImg;
        this.sureTv = sureTv;
    }
}
