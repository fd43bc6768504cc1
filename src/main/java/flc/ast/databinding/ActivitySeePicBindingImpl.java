/*
 * Binds a root view, an ImageView and a TextView through its base class and tracks whether a
 * rebind is due with a single dirty flag. invalidateAll raises the flag and requests a rebind,
 * executeBindings clears it, and hasPendingBindings reads it, each under this object's lock. No
 * variables or observed fields are handled, so a bind pass writes nothing to the views.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

public class ActivitySeePicBindingImpl extends ActivitySeePicBinding  {

    // view ids mapped to their binding indexes
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Keys are layout resource ids and values count up from 1; putting the same id again would
        // replace its earlier index.
        sViewsWithIds.put(R.id.tvSeePicTitle, 1);
        sViewsWithIds.put(R.id.ivSeePic, 2);
    }

        /**
         * 0 means no rebind is pending; invalidateAll stores 1 and executeBindings resets it to 0.
         */
        public long mDirtyFlags;
        /**
         * Unlike most bindings here, the component comes last; it is passed straight through with
         * the views.
         */
        public ActivitySeePicBindingImpl(View root, ImageView imageView, TextView textView, DataBindingComponent bindingComponent) {
            super(root, imageView, textView, bindingComponent);
        }

    @Override
    public final void executeBindings() {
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
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
