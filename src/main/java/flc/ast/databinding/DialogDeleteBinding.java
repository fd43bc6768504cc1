/*
 * Holds the two buttons of the delete dialog; DeleteDialog makes itself the click listener of both
 * and tells them apart by view id.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of dialog_delete: cancel or confirm a deletion.
 * Every field is final and set once in the constructor.
 */
public abstract class DialogDeleteBinding extends ViewDataBinding {

    /** Cancel button. */
    public final TextView firstText;
    /** Confirm button. */
    public final TextView secondText;

    /**
     * Stores both views unchanged once ViewDataBinding has received the component and root; a null
     * button stays null.
     */
    public DialogDeleteBinding(DataBindingComponent component, View root, TextView firstText,
            TextView secondText) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
