/*
 * Binding for the three-view layout declared by ActivityScanImageBinding, with only a dirty flag
 * as state. invalidateAll sets it and requests a rebind, hasPendingBindings reports it, and
 * executeBindings resets it without touching the crop view or the images.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

import stark.common.basic.view.CropScanImgView;

public class ActivityScanImageBindingImpl extends ActivityScanImageBinding  {

    /**
     * Three view ids mapped to indexes 1 to 3 by the static block below.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.imageView2, 1);
        sViewsWithIds.put(R.id.ivScanImageImg, 2);
        sViewsWithIds.put(R.id.cropScanView, 3);
    }

    public ActivityScanImageBindingImpl(DataBindingComponent bindingComponent, View root, CropScanImgView cropView,
            ImageView imageView, ImageView imageView2) {
        // Passes cropView, imageView and imageView2 to the base constructor in that order, which
        // becomes their field assignment.
        super(bindingComponent, root, cropView, imageView, imageView2);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called outside the lock, after the flag is set to 1.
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
        // Every id returns true and the value is dropped.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void executeBindings() {
        // Resetting to 0 makes hasPendingBindings false until the next invalidateAll.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
