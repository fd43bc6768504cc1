/*
 * Binding class for a layout with six registered ids, in which only a dirty flag ever changes.
 * setVariable accepts any id without storing it and onFieldChange never reports a change.
 * invalidateAll marks the binding dirty and requests a rebind, and executeBindings then clears
 * that mark and leaves the views alone.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import flc.ast.R;

import stark.common.basic.view.StkTextView;

public class ActivityAppBindingImpl extends ActivityAppBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * 0 means clean and 1 means a rebind is pending. Only invalidateAll and executeBindings write
     * it, and both do so under the lock.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.ivAppBack, 1);
        sViewsWithIds.put(R.id.editTv, 2);
        sViewsWithIds.put(R.id.event1Container, 3);
        sViewsWithIds.put(R.id.rvAppList, 4);
        sViewsWithIds.put(R.id.flAppBottom, 5);
        sViewsWithIds.put(R.id.ivAppShare, 6);
    }

    public ActivityAppBindingImpl(DataBindingComponent bindingComponent, View root, RelativeLayout relativeLayout,
            FrameLayout frameLayout, ImageView imageView, StkTextView stkTextView, ImageView secondImageView,
            RecyclerView recyclerView) {
        super(bindingComponent, root, relativeLayout, frameLayout, imageView, stkTextView, secondImageView,
                recyclerView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // The flag is set first, so hasPendingBindings already returns true by the time the rebind
        // request goes out.
        requestRebind();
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
    public final boolean setVariable(int variableId, Object variable)  {
        // Reports success for every variable id even though nothing is kept.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void executeBindings() {
        // Clearing under the same lock as invalidateAll keeps a concurrent reset and invalidate
        // from tearing the long value.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
