/*
 * Binds a gallery row through one dirty flag. invalidateAll marks it and requests a rebind,
 * executeBindings clears it, and hasPendingBindings returns true only while it is nonzero.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import flc.ast.R;

public class ItemGalleryBindingImpl extends ItemGalleryBinding {

    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // Indexes rivMyAlbumItemImg, ivDelete, tvMyAlbumItemName and ivEdit as 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rivMyAlbumItemImg, 1);
        sViewsWithIds.put(R.id.ivDelete, 2);
        sViewsWithIds.put(R.id.tvMyAlbumItemName, 3);
        sViewsWithIds.put(R.id.ivEdit, 4);
    }

    public long mDirtyFlags;

    public ItemGalleryBindingImpl(Object bindingComponent, @NonNull View root, int localFieldCount) {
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
        // Clearing the flag under the lock makes hasPendingBindings return false until the next
        // invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
