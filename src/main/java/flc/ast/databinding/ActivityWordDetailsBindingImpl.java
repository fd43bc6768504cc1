/*
 * Binds a relative layout, a FrameLayout, an image view and a text view under the root, with no
 * data variables. A dirty flag locked on this object records pending work: invalidateAll sets it
 * and requests a rebind, executeBindings clears it, hasPendingBindings reports it.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

public class ActivityWordDetailsBindingImpl extends ActivityWordDetailsBinding  {

    // view ids mapped to their binding indexes
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Four ids map to indexes 1 through 4 in put order; the frame layout's id is index 4.
        sViewsWithIds.put(R.id.ivBackWord, 1);
        sViewsWithIds.put(R.id.tvWordTitle, 2);
        sViewsWithIds.put(R.id.event1Container, 3);
        sViewsWithIds.put(R.id.flWordReader, 4);
    }

        /**
         * Only invalidateAll makes this non-zero and only executeBindings zeroes it.
         */
        public long mDirtyFlags;
        public ActivityWordDetailsBindingImpl(DataBindingComponent bindingComponent, View root, RelativeLayout layout,
                FrameLayout frameLayout, ImageView imageView, TextView textView) {
            super(bindingComponent, root, layout, frameLayout, imageView, textView);
        }

    @Override
    public final void executeBindings() {
        // The bind pass has no expressions to evaluate, so it just clears the flag.
        synchronized(this) {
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
                // Written under the lock so hasPendingBindings on another thread reads a complete
                // value.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Accepts and discards any variable.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed, so no change is reported.
        return false;
    }
}
