/*
 * Binds ten views under the root through its base class: two relative layouts, a text view, a
 * StkTextView, five image views and a RecyclerView. No data variables are handled, so the bind
 * pass updates none of them. One dirty flag guarded by this object's lock records pending work:
 * invalidateAll sets it and requests a rebind, executeBindings clears it, and hasPendingBindings
 * tests it.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import flc.ast.R;

import stark.common.basic.view.StkTextView;

public class FragmentPlantRecognitionBindingImpl extends FragmentPlantRecognitionBinding  {

    // view ids mapped to their binding indexes
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ten ids map to indexes 1 through 10 in put order; the list's id is index 8 and the empty
        // text's id is index 9.
        sViewsWithIds.put(R.id.event1Container, 1);
        sViewsWithIds.put(R.id.ivSelectPlantNeedShot, 2);
        sViewsWithIds.put(R.id.ivSelectPlantShot, 3);
        sViewsWithIds.put(R.id.ivSelectPlantPic, 4);
        sViewsWithIds.put(R.id.clSelectPlantPic, 5);
        sViewsWithIds.put(R.id.ivItemClean, 6);
        sViewsWithIds.put(R.id.tvSelectPlantPic, 7);
        sViewsWithIds.put(R.id.rvPlantList, 8);
        sViewsWithIds.put(R.id.tvEmpty, 9);
        sViewsWithIds.put(R.id.event5Container, 10);
    }

        /**
         * 0 when current; invalidateAll sets 1.
         */
        public long mDirtyFlags;
        /**
         * The ten views are passed on unchanged and in arrival order.
         */
        public FragmentPlantRecognitionBindingImpl(DataBindingComponent bindingComponent, View root,
                RelativeLayout firstRelativeLayout, RelativeLayout secondRelativeLayout, TextView textView,
                StkTextView stkTextView, ImageView firstImageView, ImageView secondImageView, ImageView thirdImageView,
                ImageView fourthImageView, ImageView fifthImageView, RecyclerView recyclerView) {
            super(bindingComponent, root, firstRelativeLayout, secondRelativeLayout, textView, stkTextView,
                    firstImageView, secondImageView, thirdImageView, fourthImageView, fifthImageView, recyclerView);
        }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // No list or image state is set; the pass only resets the flag.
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
                // Set under the lock before requestRebind, so pending state is visible once the
                // request is made.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Returns true for any variable id without storing the value.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // False for every change, since no fields are observed.
        return false;
    }
}
