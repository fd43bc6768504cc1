/*
 * Tracks pending work for a file-list row with one dirty flag. invalidateAll sets it to 1 and
 * requests a rebind, executeBindings resets it to 0, and hasPendingBindings reports whether it is
 * nonzero. executeBindings writes no values into the row's views.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import flc.ast.R;

import stark.common.basic.view.container.StkLinearLayout;

public class ItemFileManageBindingImpl extends ItemFileManageBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Gives the nine row views, from ivIcon through check, the indexes 1 to 9 in the order
        // they are put.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivIcon, 1);
        sViewsWithIds.put(R.id.ivMore, 2);
        sViewsWithIds.put(R.id.ivMoreBg, 3);
        sViewsWithIds.put(R.id.tvDate, 4);
        sViewsWithIds.put(R.id.tvSize, 5);
        sViewsWithIds.put(R.id.tvFileName, 6);
        sViewsWithIds.put(R.id.tvType, 7);
        sViewsWithIds.put(R.id.isCollect, 8);
        sViewsWithIds.put(R.id.check, 9);
    }

    public long mDirtyFlags;

    public ItemFileManageBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root, @NonNull StkLinearLayout layout) {
        super(bindingComponent, root, layout);
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag is read under the same lock that invalidateAll and executeBindings write it
        // under. A long field is not guaranteed to be read atomically without that lock.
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
