/*
 * Concrete binding for the camera screen. It binds no variables, so it only keeps the dirty flag
 * that ViewDataBinding uses to request a rebind and to learn when that rebind is done.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.otaliastudios.cameraview.CameraView;

import flc.ast.R;

public class ActivityShotBindingImpl extends ActivityShotBinding {

    /**
     * Maps the twelve view ids to 1 through 12, in the same order as the constructor parameters
     * from backBtn to useBtn.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.backBtn, 1);
        sViewsWithIds.put(R.id.flashBtn, 2);
        sViewsWithIds.put(R.id.cameraView, 3);
        sViewsWithIds.put(R.id.shotImage, 4);
        sViewsWithIds.put(R.id.modeList, 5);
        sViewsWithIds.put(R.id.pageText, 6);
        sViewsWithIds.put(R.id.shootBar, 7);
        sViewsWithIds.put(R.id.albumBtn, 8);
        sViewsWithIds.put(R.id.shutterBtn, 9);
        sViewsWithIds.put(R.id.confirmBar, 10);
        sViewsWithIds.put(R.id.retakeBtn, 11);
        sViewsWithIds.put(R.id.useBtn, 12);
    }

    public ActivityShotBindingImpl(DataBindingComponent bindingComponent, View root, TextView backBtn, TextView flashBtn, CameraView cameraView, ImageView shotImage, RecyclerView modeList, TextView pageText, LinearLayout shootBar, TextView albumBtn, TextView shutterBtn, LinearLayout confirmBar, TextView retakeBtn, TextView useBtn) {
        super(bindingComponent, root, backBtn, flashBtn, cameraView, shotImage, modeList, pageText, shootBar, albumBtn, shutterBtn, confirmBar, retakeBtn, useBtn);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
            // Marking everything dirty under the lock keeps hasPendingBindings true until
            // executeBindings clears the flags.
            mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so the scheduled rebind never starts while this
        // object is locked.
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock that invalidateAll and executeBindings use to write, so it
            // never sees a half-finished update.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for any id and keeps nothing.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable field is registered, so this always reports false and no change ever
        // triggers a rebind.
        return false;
    }

    @Override
    public final void executeBindings() {
        synchronized(this) {
            // No view takes a value from a variable, so a rebind only resets the flags to 0.
            mDirtyFlags = 0;
        }
    }
}
