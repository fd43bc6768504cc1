/*
 * Binds nineteen views under the root through its base class: two relative layouts, a
 * CircularProgressView, six StkLinearLayouts, nine text views and one StkTextView. It carries no
 * data variables, so a bind pass writes nothing into those views. One dirty flag, read and written
 * under this object's lock, tracks whether a rebind is owed: invalidateAll sets it to 1 and
 * requests a rebind, executeBindings resets it to 0, and hasPendingBindings reports whether it is
 * non-zero.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

import stark.common.basic.view.CircularProgressView;
import stark.common.basic.view.StkTextView;
import stark.common.basic.view.container.StkLinearLayout;

public class FragmentFileManageBindingImpl extends FragmentFileManageBinding  {

    // view ids mapped to their binding indexes
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Nineteen ids take indexes 1 to 19 in put order; for example the progress view's id is
        // index 3, the document size text's id is 16, and the second container's id is 19.
        sViewsWithIds.put(R.id.event1Container, 1);
        sViewsWithIds.put(R.id.tvPhoneName, 2);
        sViewsWithIds.put(R.id.cpvStorage, 3);
        sViewsWithIds.put(R.id.tvStoragePercent, 4);
        sViewsWithIds.put(R.id.tvMemoryTotal, 5);
        sViewsWithIds.put(R.id.tvMemoryFree, 6);
        sViewsWithIds.put(R.id.ivFmVideo, 7);
        sViewsWithIds.put(R.id.tvVideoSize, 8);
        sViewsWithIds.put(R.id.ivFmAudio, 9);
        sViewsWithIds.put(R.id.tvAudioSize, 10);
        sViewsWithIds.put(R.id.ivFmZip, 11);
        sViewsWithIds.put(R.id.tvZipSize, 12);
        sViewsWithIds.put(R.id.ivFmImage, 13);
        sViewsWithIds.put(R.id.tvImageSize, 14);
        sViewsWithIds.put(R.id.ivFmDocument, 15);
        sViewsWithIds.put(R.id.tvDocumentSize, 16);
        sViewsWithIds.put(R.id.ivFileManageSetting, 17);
        sViewsWithIds.put(R.id.tvAppSize, 18);
        sViewsWithIds.put(R.id.event5Container, 19);
    }

        /**
         * Stays at 0 after a bind pass and becomes 1 only through invalidateAll.
         */
        public long mDirtyFlags;
        /**
         * The nineteen views are forwarded unchanged and in the same order to
         * FragmentFileManageBinding.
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
            // No storage figures or text are set here; clearing the flag is the entire pass.
            mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // A non-zero value means invalidateAll has run since the last executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // 1 is the only value stored, as there is a single thing to invalidate.
                mDirtyFlags = 1L;
        }
        // Requested after the flag is set, so the scheduled pass and any hasPendingBindings check
        // both see pending work.
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Returns true for every id and discards the value.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the base class no field change needs a rebind.
        return false;
    }
}
