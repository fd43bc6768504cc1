/*
 * Exposes the app-grid screen's views as public final fields, so screen code can reach the grid,
 * the edit toggle and the bottom bar directly. The constructor hands the root and binding
 * component to ViewDataBinding and then stores each view unchecked, so a null view only fails when
 * its field is used.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import stark.common.basic.view.StkTextView;

/**
 * Binding of activity_app: the grid of launchable apps.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityAppBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout event1Container;
    /** Bottom bar, shown in select mode. */
    public final FrameLayout flAppBottom;
    /** Back button. */
    public final ImageView ivAppBack;
    /** Edit / cancel toggle (R.id.editTv). */
    public final StkTextView editTv;
    /** Share button in the bottom bar. */
    public final ImageView ivAppShare;
    /** App grid. */
    public final RecyclerView rvAppList;

    public ActivityAppBinding(DataBindingComponent component, View root, RelativeLayout event1Container, FrameLayout flAppBottom,
            ImageView ivAppBack, StkTextView editTv, ImageView ivAppShare, RecyclerView rvAppList) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        // Back and share are both ImageView, so passing them in the wrong order would compile yet
        // give each button the other's field.
        this.event1Container = event1Container;
        this.flAppBottom = flAppBottom;
        this.ivAppBack = ivAppBack;
        this.editTv = editTv;
        this.ivAppShare = ivAppShare;
        this.rvAppList = rvAppList;
    }
}
