/*
 * Concrete binding for the picture picker. It binds no variables, so it only keeps the dirty flag
 * that ViewDataBinding checks to schedule and finish a rebind.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import flc.ast.R;

public class ActivitySelectPicBindingImpl extends ActivitySelectPicBinding {

    /**
     * Maps the back label to index 1 and the grid to 2, the same order as the constructor's view
     * parameters.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.backBtn, 1);
        sViewsWithIds.put(R.id.recyclerView, 2);
    }

    public ActivitySelectPicBindingImpl(DataBindingComponent bindingComponent, View root, TextView backBtn, RecyclerView recyclerView) {
        super(bindingComponent, root, backBtn, recyclerView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Marking everything dirty under the lock makes hasPendingBindings true until
            // executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        // Called after the lock is released.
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
        synchronized(this) {
            // Nothing is bound from variables, so the rebind just clears the flags to 0.
            mDirtyFlags = 0;
        }
    }
}
