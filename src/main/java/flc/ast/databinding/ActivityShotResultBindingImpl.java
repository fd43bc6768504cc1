/*
 * Binds seven views under the root (a relative layout, a CropImageView, an image view and four
 * text views) through its base class, with no data variables. A dirty flag, locked on this object,
 * records whether a rebind is owed: invalidateAll sets it to 1 and requests a rebind,
 * executeBindings resets it to 0, and hasPendingBindings reports whether it is non-zero.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import com.theartofdev.edmodo.cropper.CropImageView;

import flc.ast.R;

public class ActivityShotResultBindingImpl extends ActivityShotResultBinding  {

    // view ids mapped to their binding indexes
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 through 7 follow the order of these puts, so the crop view's id gets index 4.
        sViewsWithIds.put(R.id.ivShotReRl, 1);
        sViewsWithIds.put(R.id.tvShotResultTitle, 2);
        sViewsWithIds.put(R.id.event1Container, 3);
        sViewsWithIds.put(R.id.cropImageView, 4);
        sViewsWithIds.put(R.id.ivShotResultRevoke, 5);
        sViewsWithIds.put(R.id.tvShotResult, 6);
        sViewsWithIds.put(R.id.ivShotResultNext, 7);
    }

        public long mDirtyFlags;
        /**
         * Every view is passed on unchanged and in the same order.
         */
        public ActivityShotResultBindingImpl(DataBindingComponent bindingComponent, View root, RelativeLayout layout,
                CropImageView cropImageView, ImageView imageView, TextView firstTextView, TextView secondTextView,
                TextView thirdTextView, TextView fourthTextView) {
            super(bindingComponent, root, layout, cropImageView, imageView, firstTextView, secondTextView,
                    thirdTextView, fourthTextView);
        }

    /**
     * Clearing the flag is the whole bind pass; with no variables there are no view values to
     * compute.
     */
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        // Reading under the same lock as the writers keeps this check from seeing a half-finished
        // update of the long.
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
        // Accepts any id, so callers never see a variable rejected.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class that no field change needs a rebind.
        return false;
    }
}
