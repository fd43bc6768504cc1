/*
 * Binding for the four-view layout declared by ActivityPlantResultBinding, with no binding logic
 * beyond a dirty flag. invalidateAll sets it and requests a rebind, executeBindings clears it, and
 * variables and field changes are ignored.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

public class ActivityPlantResultBindingImpl extends ActivityPlantResultBinding  {

    /**
     * Maps the four view ids to indexes 1 to 4, filled once when the class loads.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.imageView, 1);
        sViewsWithIds.put(R.id.event1Container, 2);
        sViewsWithIds.put(R.id.ivPlantResultImg, 3);
        sViewsWithIds.put(R.id.tvPlantResultDesc, 4);
    }

    public ActivityPlantResultBindingImpl(DataBindingComponent bindingComponent, View root, RelativeLayout rootLayout,
            ImageView imageView, ImageView imageView2, TextView titleText) {
        // Views are matched by position: rootLayout becomes event1Container, imageView2 becomes
        // ivPlantResultImg and titleText becomes tvPlantResultDesc.
        super(bindingComponent, root, rootLayout, imageView, imageView2, titleText);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Written under the lock so the long value cannot be torn by a concurrent
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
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
        // Returns true for any variable id while storing nothing.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    public final void executeBindings() {
        synchronized(this) {
            // Only the flag is cleared; none of the four views is updated.
            mDirtyFlags = 0;
        }
    }
}
