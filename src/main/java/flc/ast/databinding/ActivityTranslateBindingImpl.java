/*
 * Binds nine views under the root through its base class: a relative layout, a StkEditText, two
 * image views and five text views. One dirty flag, read and written under this object's lock,
 * tracks pending work: invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * hasPendingBindings checks it. No variables or observed fields are processed.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

import stark.common.basic.view.StkEditText;

public class ActivityTranslateBindingImpl extends ActivityTranslateBinding  {

    // view ids mapped to their binding indexes
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Nine ids get indexes 1 to 9 in put order; for example the edit text's id is index 6 and
        // the copy image's id is index 9.
        sViewsWithIds.put(R.id.ivBackTransRl, 1);
        sViewsWithIds.put(R.id.event1Container, 2);
        sViewsWithIds.put(R.id.ivOriLan, 3);
        sViewsWithIds.put(R.id.ivChangeTrans, 4);
        sViewsWithIds.put(R.id.ivCurSelLan, 5);
        sViewsWithIds.put(R.id.etTransInput, 6);
        sViewsWithIds.put(R.id.tvTransResult, 7);
        sViewsWithIds.put(R.id.tvTransTrans, 8);
        sViewsWithIds.put(R.id.ivCopy, 9);
    }

        /**
         * 0 when nothing is pending, 1 after invalidateAll.
         */
        public long mDirtyFlags;
        /**
         * The nine views are forwarded in the same order they arrive.
         */
        public ActivityTranslateBindingImpl(DataBindingComponent bindingComponent, View root, RelativeLayout layout,
                StkEditText editText, ImageView firstImageView, ImageView secondImageView, TextView firstTextView,
                TextView secondTextView, TextView thirdTextView, TextView fourthTextView, TextView fifthTextView) {
            super(bindingComponent, root, layout, editText, firstImageView, secondImageView, firstTextView,
                    secondTextView, thirdTextView, fourthTextView, fifthTextView);
        }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // The bind pass only resets the flag; no text or images are set.
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero flag means invalidateAll ran after the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Setting the flag precedes requestRebind so the queued pass and any check of
                // hasPendingBindings both see work pending.
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Returns true for every id without keeping the value.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false means field changes never trigger a rebind.
        return false;
    }
}
