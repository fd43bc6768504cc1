/*
 * Binds a plant row through one dirty flag. invalidateAll sets it and asks for a rebind,
 * executeBindings clears it, and hasPendingBindings reports whether it is still set.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import flc.ast.R;

import stark.common.basic.view.container.StkLinearLayout;

public class ItemPlantBindingImpl extends ItemPlantBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Indexes rivPlantItemImg, tvPlantName and tvPlantTime as 1 to 3.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rivPlantItemImg, 1);
        sViewsWithIds.put(R.id.tvPlantName, 2);
        sViewsWithIds.put(R.id.tvPlantTime, 3);
    }

    public long mDirtyFlags;

    public ItemPlantBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, StkLinearLayout layout) {
        super(bindingComponent, root, layout);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending, so setting 1 is enough to mark the whole row
            // stale before requestRebind.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        // Only the flag is reset here; no values are copied into the row views.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
