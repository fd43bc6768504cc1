/*
 * Exposes the views of the file list for one category: the title, the list, the empty hint and an
 * edit bar with delete. After the root and binding component go to ViewDataBinding, the
 * constructor stores each view in its final field, and screen code toggles the bar and empty hint
 * through them.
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
 * Binding of activity_file_manage: the file list of one category.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityFileManageBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout titleBar;
    /** Bottom bar, shown in edit mode. */
    public final FrameLayout bottomLayout;
    /** Back button. */
    public final ImageView backBtn;
    /** Delete button in the bottom bar. */
    public final ImageView ivFileDelete;
    /** Edit / cancel toggle. */
    public final StkTextView editBtn;
    /** Shown when the list is empty. */
    public final TextView emptyView;
    /** File list. */
    public final RecyclerView recyclerView;
    /** Screen title. */
    public final TextView titleText;

    /**
     * Arguments bind by position. backBtn and ivFileDelete are both ImageView, and emptyView and
     * titleText are both TextView, so swapping either pair would compile but send clicks or text
     * to the wrong view.
     */
    public ActivityFileManageBinding(DataBindingComponent component, View root, RelativeLayout titleBar,
            FrameLayout bottomLayout, ImageView backBtn, ImageView ivFileDelete, StkTextView editBtn,
            TextView emptyView, RecyclerView recyclerView, TextView titleText) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.titleBar = titleBar;
        this.bottomLayout = bottomLayout;
        this.backBtn = backBtn;
        this.ivFileDelete = ivFileDelete;
        this.editBtn = editBtn;
        this.emptyView = emptyView;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
    }
}
