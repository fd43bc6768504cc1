/*
 * Binds a StkEditText and two text views under the root through its base class, with no data
 * variables. A dirty flag locked on this object is set by invalidateAll before it requests a
 * rebind, cleared by executeBindings, and read by hasPendingBindings.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

import stark.common.basic.view.StkEditText;

public class DialogRenameBindingImpl extends DialogRenameBinding {

  // view ids mapped to their binding indexes
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The edit text's id is index 1, then the confirm and cancel views' ids at 2 and 3.
    sViewsWithIds.put(R.id.etRename, 1);
    sViewsWithIds.put(R.id.tvRenameConfirm, 2);
    sViewsWithIds.put(R.id.tvRenameCancel, 3);
  }

  /**
   * Non-zero only after invalidateAll and until the next executeBindings.
   */
  public long mDirtyFlags;

  /**
   * The edit text comes before the two text views, matching the base class constructor order.
   */
  public DialogRenameBindingImpl(DataBindingComponent bindingComponent,
      View root, StkEditText editText, TextView firstText, TextView secondText) {
    super(bindingComponent, root, editText, firstText, secondText);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // No text is pushed into the edit field; the pass only clears the flag.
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
    synchronized(this) {
        // Written inside the lock so a concurrent hasPendingBindings reads either 0 or 1, never a
        // partial long.
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    // Returns true for any variable and keeps nothing.
    return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, as the binding observes no fields.
    return false;
  }
}
