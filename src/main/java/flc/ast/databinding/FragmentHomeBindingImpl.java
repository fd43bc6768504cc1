/*
 * Concrete home page binding with nothing to compute: there are no variables or observable fields,
 * so its binding cycle only sets and clears a dirty flag under the object's lock. invalidateAll
 * marks it dirty and asks for a rebind, hasPendingBindings reports the mark, and executeBindings
 * clears it.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import flc.ast.R;

public class FragmentHomeBindingImpl extends FragmentHomeBinding {

    /**
     * Maps each view id of the page to a slot index from 1 to 7, filled once in the static block.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * 0 when nothing is pending, 1 after invalidateAll; read and written only inside
     * synchronized(this).
     */
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.fileScanBtn, 1);
        sViewsWithIds.put(R.id.textRecognitionBtn, 2);
        sViewsWithIds.put(R.id.photoTranslateBtn, 3);
        sViewsWithIds.put(R.id.certificateBtn, 4);
        sViewsWithIds.put(R.id.galleryBtn, 5);
        sViewsWithIds.put(R.id.recentList, 6);
        sViewsWithIds.put(R.id.emptyText, 7);
    }

    public FragmentHomeBindingImpl(DataBindingComponent bindingComponent, View root, TextView fileScanBtn, TextView textRecognitionBtn, TextView photoTranslateBtn, TextView certificateBtn, TextView galleryBtn, RecyclerView recentList, TextView emptyText) {
        super(bindingComponent, root, fileScanBtn, textRecognitionBtn, photoTranslateBtn, certificateBtn, galleryBtn, recentList, emptyText);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Reports every variable id as handled without storing the value.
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
