/*
 * Binds an image view, a LinearLayout and three text views under the root through its base class.
 * Rebind state is one dirty flag guarded by this object: invalidateAll sets it and requests a
 * rebind, executeBindings clears it, and hasPendingBindings reports whether it is set. The binding
 * carries no variables, so nothing is written to the views.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

public class DialogAttributeBindingImpl extends DialogAttributeBinding  {

    // view ids mapped to their binding indexes
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Five ids take indexes 1 to 5 in put order; the linear layout's id is index 4.
        sViewsWithIds.put(R.id.closeView, 1);
        sViewsWithIds.put(R.id.tvAttrSize, 2);
        sViewsWithIds.put(R.id.tvAttrDuration, 3);
        sViewsWithIds.put(R.id.llAttrDuration, 4);
        sViewsWithIds.put(R.id.tvAttrPath, 5);
    }

        /**
         * 0 means bound and current; 1 means a rebind was requested.
         */
        public long mDirtyFlags;
        /**
         * The five views are passed on in arrival order.
         */
        public DialogAttributeBindingImpl(DataBindingComponent bindingComponent, View root, ImageView imageView,
                LinearLayout linearLayout, TextView firstTextView, TextView secondTextView, TextView thirdTextView) {
            super(bindingComponent, root, imageView, linearLayout, firstTextView, secondTextView, thirdTextView);
        }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Clearing the flag is all the bind pass does.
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
                // The flag goes up before requestRebind so the pending state is visible as soon as
                // the request is made.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Returns true for any variable id.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every change because no fields are observed.
        return false;
    }
}
