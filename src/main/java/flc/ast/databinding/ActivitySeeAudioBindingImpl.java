/*
 * Binding for an audio layout with five registered ids, whose binding logic only keeps a dirty
 * flag. The constructor forwards the text, image and seek bar views to the base class.
 * invalidateAll sets the flag and requests a rebind, and executeBindings clears it, leaving the
 * seek bar and labels as they are.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

public class ActivitySeeAudioBindingImpl extends ActivitySeeAudioBinding  {

    /**
     * Maps the five view ids to indexes 1 to 5, filled once by the static block.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long mDirtyFlags;

    static {
        sViewsWithIds.put(R.id.tvAudioName, 1);
        sViewsWithIds.put(R.id.playBtn, 2);
        sViewsWithIds.put(R.id.tvAudioTotal, 3);
        sViewsWithIds.put(R.id.tvAudioCurrent, 4);
        sViewsWithIds.put(R.id.sbAudio, 5);
    }

    public ActivitySeeAudioBindingImpl(DataBindingComponent bindingComponent, View root, TextView textView,
            ImageView imageView, SeekBar seekBar, TextView secondTextView, TextView thirdTextView) {
        // Views are forwarded by position, so their order must match the base constructor.
        super(bindingComponent, root, textView, imageView, seekBar, secondTextView, thirdTextView);
    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // The lock keeps the 64-bit flag consistent between threads.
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
        // Returns true for any id without storing a value.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, since no field is observed.
        return false;
    }
    @Override
    public final void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
