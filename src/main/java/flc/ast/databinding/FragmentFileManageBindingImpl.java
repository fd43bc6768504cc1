package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import stark.common.basic.view.CircularProgressView;
import stark.common.basic.view.StkTextView;
import stark.common.basic.view.container.StkLinearLayout;

/**
 * Binding for a large layout of nested layouts, a circular progress view and text views. No
 * variables or observable fields are bound, so only the dirty flag changes.
 */
public class FragmentFileManageBindingImpl extends FragmentFileManageBinding  {

    // view ids mapped to their binding indexes
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Nineteen ids map to indexes 1 to 19 with no gaps. A repeated id would overwrite its
        // earlier index, because SparseIntArray keeps one value per key.
        sViewsWithIds.put(2131362010, 1);
        sViewsWithIds.put(2131363744, 2);
        sViewsWithIds.put(2131362023, 3);
        sViewsWithIds.put(2131363745, 4);
        sViewsWithIds.put(2131363743, 5);
        sViewsWithIds.put(2131363742, 6);
        sViewsWithIds.put(2131363218, 7);
        sViewsWithIds.put(2131363746, 8);
        sViewsWithIds.put(2131363215, 9);
        sViewsWithIds.put(2131363738, 10);
        sViewsWithIds.put(2131363219, 11);
        sViewsWithIds.put(2131363750, 12);
        sViewsWithIds.put(2131363217, 13);
        sViewsWithIds.put(2131363741, 14);
        sViewsWithIds.put(2131363216, 15);
        sViewsWithIds.put(2131363739, 16);
        sViewsWithIds.put(2131363214, 17);
        sViewsWithIds.put(2131363737, 18);
        sViewsWithIds.put(2131362011, 19);
    }

        public long mDirtyFlags;
        /**
         * Takes nineteen views after the root, in the order the base constructor declares them.
         * Swapping two views of the same type would still compile.
         */
        public FragmentFileManageBindingImpl(DataBindingComponent bindingComponent, View root,
                RelativeLayout firstRelativeLayout, RelativeLayout secondRelativeLayout, CircularProgressView progressView,
                StkLinearLayout firstLinearLayout, StkLinearLayout secondLinearLayout, StkLinearLayout thirdLinearLayout,
                StkLinearLayout fourthLinearLayout, StkLinearLayout fifthLinearLayout, StkLinearLayout sixthLinearLayout,
                TextView firstTextView, TextView secondTextView, TextView thirdTextView, TextView fourthTextView,
                TextView fifthTextView, TextView sixthTextView, StkTextView stkTextView, TextView seventhTextView,
                TextView eighthTextView, TextView ninthTextView) {
            super(bindingComponent, root, firstRelativeLayout, secondRelativeLayout, progressView, firstLinearLayout,
                    secondLinearLayout, thirdLinearLayout, fourthLinearLayout, fifthLinearLayout, sixthLinearLayout,
                    firstTextView, secondTextView, thirdTextView, fourthTextView, fifthTextView, sixthTextView,
                    stkTextView, seventhTextView, eighthTextView, ninthTextView);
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

    /**
     * Sets the flag before requestRebind, so the pending state is visible when the rebind runs.
     */
    @Override
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
