package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import stark.common.basic.view.StkTextView;

/**
 * Binding for a layout with two relative layouts, text views, five image views and a RecyclerView;
 * it binds no data.
 */
public class FragmentPlantRecognitionBindingImpl extends FragmentPlantRecognitionBinding  {

    // view ids mapped to their binding indexes
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Ten ids map to indexes 1 to 10. The constructor takes ten views after the root.
        sViewsWithIds.put(2131362010, 1);
        sViewsWithIds.put(2131362438, 2);
        sViewsWithIds.put(2131362440, 3);
        sViewsWithIds.put(2131362439, 4);
        sViewsWithIds.put(2131362436, 5);
        sViewsWithIds.put(2131362437, 6);
        sViewsWithIds.put(2131362435, 7);
        sViewsWithIds.put(2131363491, 8);
        sViewsWithIds.put(2131362430, 9);
        sViewsWithIds.put(2131362011, 10);
    }

        public long mDirtyFlags;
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
            mDirtyFlags = 0;
        }
    }

    /**
     * Reads the flag under the lock that guards every write to it.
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
    public final void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    /**
     * Ignores both arguments and returns true for every variable id.
     */
    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    /**
     * Always false, so field changes never mark this binding dirty.
     */
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
