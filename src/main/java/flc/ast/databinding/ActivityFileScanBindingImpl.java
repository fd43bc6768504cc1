/*
 * Binding for a layout with six registered ids whose binding logic only tracks a dirty flag. The
 * constructor passes the views up to the base class. invalidateAll sets the flag to 1 and requests
 * a rebind, hasPendingBindings returns true while it is non-zero, and executeBindings sets it back
 * to 0.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

public class ActivityFileScanBindingImpl extends ActivityFileScanBinding  {

    /**
     * Maps the six view ids to indexes 1 to 6, filled once by the static block when the class
     * loads.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.ivScanBack, 1);
        sViewsWithIds.put(R.id.event1Container, 2);
        sViewsWithIds.put(R.id.ivScanImg, 3);
        sViewsWithIds.put(R.id.printBtn, 4);
        sViewsWithIds.put(R.id.shareBtn, 5);
        sViewsWithIds.put(R.id.saveBtn, 6);
    }

    public ActivityFileScanBindingImpl(DataBindingComponent bindingComponent, View root, RelativeLayout relativeLayout,
            ImageView imageView, ImageView secondImageView, TextView textView, TextView secondTextView,
            TextView thirdTextView) {
        super(bindingComponent, root, relativeLayout, imageView, secondImageView, textView, secondTextView,
                thirdTextView);
    }

    @Override
    public final void invalidateAll() {
        // Locking on this keeps the 64-bit write whole against a concurrent executeBindings.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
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
        // Returns true for every id without storing the value.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this always returns false.
        return false;
    }
    @Override
    public final void executeBindings() {
        // The only work done: the flag is cleared, and the view content is left unchanged.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
