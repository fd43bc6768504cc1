/*
 * Binding for a layout with eleven registered ids that does no binding work beyond a dirty flag.
 * Views come in through the constructor and the base class keeps them. invalidateAll sets the flag
 * and requests a rebind, hasPendingBindings reads it under the same lock, and executeBindings
 * resets it. No variables or observable fields are tracked.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

import stark.common.basic.view.RoundImageView;

public class ActivityDocumentScanResultBindingImpl extends ActivityDocumentScanResultBinding  {

    /**
     * Holds eleven id-to-index pairs, 1 through 11, added in the static block below.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.ivDocBack, 1);
        sViewsWithIds.put(R.id.event1Container, 2);
        sViewsWithIds.put(R.id.llDocPages, 3);
        sViewsWithIds.put(R.id.tvDocFirstLabel, 4);
        sViewsWithIds.put(R.id.rivDocFirst, 5);
        sViewsWithIds.put(R.id.tvDocSecondLabel, 6);
        sViewsWithIds.put(R.id.rivDocSecond, 7);
        sViewsWithIds.put(R.id.llDocSingle, 8);
        sViewsWithIds.put(R.id.rivDocSingle, 9);
        sViewsWithIds.put(R.id.event5Container, 10);
        sViewsWithIds.put(R.id.tvDocPrint, 11);
    }

    public ActivityDocumentScanResultBindingImpl(DataBindingComponent bindingComponent, View root,
            RelativeLayout relativeLayout, RelativeLayout secondRelativeLayout, ImageView imageView,
            RoundImageView roundImageView, RoundImageView secondRoundImageView, RoundImageView thirdRoundImageView,
            LinearLayout linearLayout, LinearLayout secondLinearLayout, TextView textView, TextView secondTextView,
            TextView thirdTextView) {
        // Passes the eleven views to the base class in the order received. This class declares no
        // view fields of its own.
        super(bindingComponent, root, relativeLayout, secondRelativeLayout, imageView, roundImageView,
                secondRoundImageView, thirdRoundImageView, linearLayout, secondLinearLayout, textView,
                secondTextView, thirdTextView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Trace: a new binding has flags 0 and returns false; after invalidateAll the flags are 1 and
     * it returns true; after executeBindings it returns false again.
     */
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
        // Returns true for any variable id, so callers see success although nothing is stored.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no field change can ever trigger a rebind.
        return false;
    }
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
