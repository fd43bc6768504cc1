/*
 * Concrete binding for the start screen. It binds no variables, so its only work is the dirty-flag
 * bookkeeping that ViewDataBinding uses to schedule and finish a rebind.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

public class ActivityHomeBindingImpl extends ActivityHomeBinding {

    /**
     * Maps each view id to an index from 1 to 4, in the same order as the constructor's view
     * parameters.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.container, 1);
        sViewsWithIds.put(R.id.homeTab, 2);
        sViewsWithIds.put(R.id.plantTab, 3);
        sViewsWithIds.put(R.id.fileTab, 4);
    }

    public ActivityHomeBindingImpl(DataBindingComponent bindingComponent, View root, FrameLayout container, TextView homeTab, TextView plantTab, TextView fileTab) {
        super(bindingComponent, root, container, homeTab, plantTab, fileTab);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Marking everything dirty under the lock makes hasPendingBindings report true until
            // executeBindings clears it.
            mDirtyFlags = 0x1L;
        }
        // Called only after the lock is released, so the scheduled rebind never starts while this
        // object is locked.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void executeBindings() {
        // No view takes a value from a variable, so a rebind only resets the flags to 0, which
        // makes hasPendingBindings false again.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
