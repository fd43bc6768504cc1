/*
 * Binding for a layout with six registered ids that only maintains a dirty flag. The views are
 * handed to the base class in the constructor. invalidateAll sets the flag under the lock and then
 * asks for a rebind, hasPendingBindings reads it under the same lock, and executeBindings clears
 * it without touching views.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

public class ActivityIdentificationResultBindingImpl extends ActivityIdentificationResultBinding  {

    /**
     * Six id-to-index pairs, 1 to 6, put in place by the static block at class load.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.ivIdentifyBack, 1);
        sViewsWithIds.put(R.id.event1Container, 2);
        sViewsWithIds.put(R.id.ivIdentifyImg, 3);
        sViewsWithIds.put(R.id.tvIdentifyContent, 4);
        sViewsWithIds.put(R.id.tvIdentifyCopy, 5);
        sViewsWithIds.put(R.id.translateBtn, 6);
    }

    public ActivityIdentificationResultBindingImpl(DataBindingComponent bindingComponent, View root,
            RelativeLayout relativeLayout, ImageView imageView, ImageView secondImageView, TextView textView,
            TextView secondTextView, TextView thirdTextView) {
        // The six views are passed up by position and kept by the base class.
        super(bindingComponent, root, relativeLayout, imageView, secondImageView, textView, secondTextView,
                thirdTextView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Setting the flag before requestRebind means any rebind that follows already
                // finds a pending state.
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
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Never reports a change, so only invalidateAll can make the binding dirty.
        return false;
    }
    @Override
    public final void executeBindings() {
        // Reset to 0, after which hasPendingBindings returns false.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
