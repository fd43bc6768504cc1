/*
 * Binds a layout through a base constructor that takes the component, root and a local field count
 * directly rather than individual views. A dirty flag locked on this object is set by
 * invalidateAll before it requests a rebind, cleared by executeBindings and read by
 * hasPendingBindings.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import flc.ast.R;

public class ItemAppBindingImpl extends ItemAppBinding  {

    // view ids mapped to their binding indexes
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Three ids take indexes 1 to 3 in put order; the delete icon's id comes first.
        sViewsWithIds.put(R.id.ivAppItemDel, 1);
        sViewsWithIds.put(R.id.tvAppItemName, 2);
        sViewsWithIds.put(R.id.ivAppItemIcon, 3);
    }

        public long mDirtyFlags;
        /**
         * Unlike the other bindings, the caller chooses the number of observed local fields and it
         * is passed through unchanged.
         */
        public ItemAppBindingImpl(Object bindingComponent, View root, int localFieldCount) {
            super(bindingComponent, root, localFieldCount);
        }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Only the flag is cleared; no item data is applied.
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Set before requestRebind so the pending state is visible once the request is
                // made.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Returns true for any id.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false even when a local field count above zero is passed in.
        return false;
    }
}
