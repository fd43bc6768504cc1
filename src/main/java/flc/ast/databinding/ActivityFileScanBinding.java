/*
 * Gives the scanned-page screen typed access to the page image and its back, print, save and share
 * controls, each stored once after the root and binding component go to ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_file_scan: the scanned page and its actions.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityFileScanBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout titleBar;
    /** Back button. */
    public final ImageView backBtn;
    /** The scanned page. */
    public final ImageView imageView;
    /** Print button. */
    public final TextView printBtn;
    /** Save-to-album button. */
    public final TextView saveBtn;
    /** Share button. */
    public final TextView shareBtn;

    /**
     * The three action buttons are all TextView and come one after another, so only their order
     * here (print, save, share) decides which field each one fills.
     */
    public ActivityFileScanBinding(DataBindingComponent component, View root, RelativeLayout titleBar,
            ImageView backBtn, ImageView imageView, TextView printBtn, TextView saveBtn, TextView shareBtn) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.titleBar = titleBar;
        this.backBtn = backBtn;
        this.imageView = imageView;
        this.printBtn = printBtn;
        this.saveBtn = saveBtn;
        this.shareBtn = shareBtn;
    }
}
