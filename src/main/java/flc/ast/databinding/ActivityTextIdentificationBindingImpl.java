/*
 * Binds a relative layout, an image view, a RoundImageView and a text view under the root, with no
 * data variables. Rebind state is one flag locked on this object: invalidateAll sets it and asks
 * for a rebind, executeBindings clears it, and hasPendingBindings tests it.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

import stark.common.basic.view.RoundImageView;

public class ActivityTextIdentificationBindingImpl extends ActivityTextIdentificationBinding  {

    // view ids mapped to their binding indexes
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivResultBack, 1);
        sViewsWithIds.put(R.id.event1Container, 2);
        // Five ids take indexes 1 to 5 in put order, so this round image view's id is index 3.
        sViewsWithIds.put(R.id.rivTextImg, 3);
        sViewsWithIds.put(R.id.ivTextLoading, 4);
        sViewsWithIds.put(R.id.tvTextRecognizing, 5);
    }

        /**
         * Non-zero only between invalidateAll and the next executeBindings.
         */
        public long mDirtyFlags;
        public ActivityTextIdentificationBindingImpl(DataBindingComponent bindingComponent, View root, RelativeLayout layout,
                ImageView imageView, RoundImageView roundImageView, TextView textView) {
            super(bindingComponent, root, layout, imageView, roundImageView, textView);
        }

    @Override
    public final void executeBindings() {
        // No views are updated here; resetting the flag marks the rebind as done.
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
                // 1 is the only value ever stored, since the binding has a single thing to
                // invalidate.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Returns true whatever is passed and keeps no reference to the value.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so false is returned for every change.
        return false;
    }
}
