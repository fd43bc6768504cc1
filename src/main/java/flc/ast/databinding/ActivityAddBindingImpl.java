/*
 * Data binding for a layout whose six view ids are registered below, with inert binding logic: no
 * variables are stored and no fields are observed, so its only state is a dirty flag.
 * invalidateAll sets the flag and asks for a rebind, hasPendingBindings reports it, and
 * executeBindings clears it without touching any view. The views arrive through the constructor
 * and the base class holds them.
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
import stark.common.basic.view.StkEditText;
import stark.common.basic.view.container.StkFrameLayout;

public class ActivityAddBindingImpl extends ActivityAddBinding  {

    /**
     * Maps each view id to an index from 1 to 6. The static block below fills it once, when the
     * class loads.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.ivAddBack, 1);
        sViewsWithIds.put(R.id.event1Container, 2);
        sViewsWithIds.put(R.id.etAddName, 3);
        sViewsWithIds.put(R.id.sureTv1, 4);
        sViewsWithIds.put(R.id.rivAddImg, 5);
        sViewsWithIds.put(R.id.sureTv, 6);
    }

    public ActivityAddBindingImpl(DataBindingComponent bindingComponent, View root, RelativeLayout relativeLayout,
            StkEditText editText, StkFrameLayout frameLayout, ImageView imageView, RoundImageView roundImageView,
            TextView textView) {
        // Views are passed to the base class in the order they arrive, so the argument order must
        // match the base constructor.
        super(bindingComponent, root, relativeLayout, editText, frameLayout, imageView, roundImageView, textView);
    }

    @Override
    public final void invalidateAll() {
        // The lock keeps each read and write of the 64-bit flag whole, because Java does not make
        // plain long writes atomic.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so the rebind runs without the lock held and sees the
        // flag already set.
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
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
