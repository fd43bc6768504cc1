/*
 * Binding for a list-and-toolbar layout with eight registered ids, whose whole runtime state is
 * one dirty flag. invalidateAll sets the flag and requests a rebind, and executeBindings clears it
 * without writing to any view. Variables are accepted and discarded, and field changes are never
 * reported, so nothing but invalidateAll makes the binding dirty.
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

public class ActivityFileManageBindingImpl extends ActivityFileManageBinding  {

    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * 0 when clean and 1 after invalidateAll. It is guarded by this object's lock in every method
     * that reads or writes it.
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.ivFileBack, 1);
        sViewsWithIds.put(R.id.tvFileTitle, 2);
        sViewsWithIds.put(R.id.tvFileEdit, 3);
        sViewsWithIds.put(R.id.event1Container, 4);
        sViewsWithIds.put(R.id.rvFileList, 5);
        sViewsWithIds.put(R.id.tvEmpty, 6);
        sViewsWithIds.put(R.id.flFileBottom, 7);
        sViewsWithIds.put(R.id.ivFileDelete, 8);
    }

    public ActivityFileManageBindingImpl(DataBindingComponent bindingComponent, View root,
            RelativeLayout relativeLayout, FrameLayout frameLayout, ImageView imageView, ImageView secondImageView,
            StkTextView stkTextView, TextView textView, RecyclerView recyclerView, TextView secondTextView) {
        // Stores nothing itself; the views go to the base class by position, so the order here
        // must match the base constructor.
        super(bindingComponent, root, relativeLayout, frameLayout, imageView, secondImageView, stkTextView, textView,
                recyclerView, secondTextView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Runs after the synchronized block, so the lock is not held while the rebind is
        // scheduled.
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
        // Any id returns true and the value is dropped, so setting a variable never marks the
        // binding dirty.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Resets to 0 so hasPendingBindings returns false until the next invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
