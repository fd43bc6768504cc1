/*
 * Binds a translation row with one dirty flag. invalidateAll raises it and requests a rebind, and
 * executeBindings lowers it again. hasPendingBindings is true only between those two calls.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import flc.ast.R;

public class ItemTranslateBindingImpl extends ItemTranslateBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Holds a single entry that gives tvLanText index 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvLanText, 1);
    }

    public long mDirtyFlags;

    public ItemTranslateBindingImpl(Object bindingComponent, @NonNull View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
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
        // Resetting the flag under the lock keeps it consistent with the locked read in
        // hasPendingBindings.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
