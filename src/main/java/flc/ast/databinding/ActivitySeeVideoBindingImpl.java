/*
 * Binds a layout whose one indexed view is a StandardGSYVideoPlayer, passing the component, root
 * and player to its base class. A single dirty flag, guarded by this object's lock, is set by
 * invalidateAll, tested by hasPendingBindings and cleared by executeBindings.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import flc.ast.R;

public class ActivitySeeVideoBindingImpl extends ActivitySeeVideoBinding  {

    // view ids mapped to their binding indexes
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The player's id is the only entry, at index 1.
        sViewsWithIds.put(R.id.videoPlayer, 1);
    }

        public long mDirtyFlags;
        public ActivitySeeVideoBindingImpl(DataBindingComponent bindingComponent, View root, StandardGSYVideoPlayer player) {
            super(bindingComponent, root, player);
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

    @Override
    public final void invalidateAll() {
        // Setting the flag before requestRebind means a hasPendingBindings call made once the
        // rebind is queued already reports true.
        synchronized(this) {
                mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable)  {
        // Returns true for any variable id and value without storing either.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
