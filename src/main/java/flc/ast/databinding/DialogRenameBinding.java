/*
 * Holds the rename dialog's text field and its two buttons; RenameDialog reads the field only when
 * confirm is pressed, trims it and refuses an empty result.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.StkEditText;

/**
 * Binding of dialog_rename: a new name, cancel or confirm.
 * Every field is final and set once in the constructor.
 */
public abstract class DialogRenameBinding extends ViewDataBinding {

    /** New name. */
    public final StkEditText editText;
    /** Cancel button. */
    public final TextView firstText;
    /** Confirm button. */
    public final TextView secondText;

    /**
     * Stores the three views as handed in, with no null checks, after ViewDataBinding takes the
     * component and root.
     */
    public DialogRenameBinding(DataBindingComponent component, View root, StkEditText editText,
            TextView firstText, TextView secondText) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.editText = editText;
        this.firstText = firstText;
        this.secondText = secondText;
    }
}
