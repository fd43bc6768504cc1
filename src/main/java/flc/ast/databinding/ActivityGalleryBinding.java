/*
 * Exposes the gallery screen's picture grid, empty hint, add button and an edit bar with delete as
 * final fields. Screen code uses the edit toggle to show the bar and reads the grid through these
 * fields. The root and binding component go to ViewDataBinding before the views are stored.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import stark.common.basic.view.StkTextView;

/**
 * Binding of activity_gallery: the saved pictures.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityGalleryBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout titleBar;
    /** Bottom bar, shown in edit mode. */
    public final FrameLayout bottomLayout;
    /** Add button. */
    public final ImageView addBtn;
    /** Back button. */
    public final ImageView backBtn;
    /** Delete button in the bottom bar. */
    public final ImageView ivGalleryDelete;
    /** Edit / cancel toggle. */
    public final StkTextView tvGalleryEdit;
    /** Shown when there is nothing. */
    public final TextView emptyLayout;
    /** Picture grid. */
    public final RecyclerView recyclerView;

    /**
     * addBtn, backBtn and ivGalleryDelete are three ImageViews in a row, so only their order here
     * decides which button each field holds. A swap would compile silently.
     */
    public ActivityGalleryBinding(DataBindingComponent component, View root, RelativeLayout titleBar,
            FrameLayout bottomLayout, ImageView addBtn, ImageView backBtn, ImageView ivGalleryDelete,
            StkTextView tvGalleryEdit, TextView emptyLayout, RecyclerView recyclerView) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.titleBar = titleBar;
        this.bottomLayout = bottomLayout;
        this.addBtn = addBtn;
        this.backBtn = backBtn;
        this.ivGalleryDelete = ivGalleryDelete;
        this.tvGalleryEdit = tvGalleryEdit;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
    }
}
