/*
 * Binding for a gallery-style layout with eight registered ids, whose binding logic only keeps a
 * dirty flag. invalidateAll sets it and requests a rebind, hasPendingBindings reports it, and
 * executeBindings clears it. The constructor hands the views to the base class, which holds them;
 * this class never writes to them.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import flc.ast.R;

import stark.common.basic.view.StkTextView;

public class ActivityGalleryBindingImpl extends ActivityGalleryBinding  {

    /**
     * Eight view ids mapped to indexes 1 through 8 in the static block; it is filled once, when
     * the class loads.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * 0 means nothing is pending and 1 means invalidateAll has run since the last executeBindings.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.ivGalleryBack, 1);
        sViewsWithIds.put(R.id.tvGalleryEdit, 2);
        sViewsWithIds.put(R.id.event1Container, 3);
        sViewsWithIds.put(R.id.rvGalleryList, 4);
        sViewsWithIds.put(R.id.tvEmpty, 5);
        sViewsWithIds.put(R.id.addBtn, 6);
        sViewsWithIds.put(R.id.flGalleryBottom, 7);
        sViewsWithIds.put(R.id.ivGalleryDelete, 8);
    }

    public ActivityGalleryBindingImpl(DataBindingComponent bindingComponent, View root, RelativeLayout relativeLayout,
            FrameLayout frameLayout, ImageView imageView, ImageView secondImageView, ImageView thirdImageView,
            StkTextView stkTextView, TextView textView, RecyclerView recyclerView) {
        // Arguments go to the base class by position, so swapping two views of the same type here
        // would swap the fields they land in.
        super(bindingComponent, root, relativeLayout, frameLayout, imageView, secondImageView, thirdImageView,
                stkTextView, textView, recyclerView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Requested after the flag is set and the lock is released, so a rebind triggered now sees
        // the pending state.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        // Trace: flags 0 gives false; after invalidateAll, flags 1 gives true; after
        // executeBindings, false again.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Accepts any variable id and returns true without storing anything.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, so no observed field ever marks this binding dirty.
        return false;
    }
    /**
     * Only clears the flag; the eight bound views are left as they are.
     */
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
