/*
 * Binds two text views under the root through its base class, with no variables. A single dirty
 * flag, read and written under this object's lock, is set by invalidateAll before it requests a
 * rebind, cleared by executeBindings, and tested by hasPendingBindings.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

public class DialogDeleteBindingImpl extends DialogDeleteBinding {

  // view ids mapped to their binding indexes
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // The confirm view's id is index 1 and the cancel view's id is index 2.
    sViewsWithIds.put(R.id.tvDeleteConfirm, 1);
    sViewsWithIds.put(R.id.tvDeleteCancel, 2);
  }

  /**
   * Non-zero only between invalidateAll and the following executeBindings.
   */
  public long mDirtyFlags;

  public DialogDeleteBindingImpl(DataBindingComponent bindingComponent,
      View root, TextView firstText, TextView secondText) {
    super(bindingComponent, root, firstText, secondText);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // The pass writes nothing to the two text views; it only marks itself done.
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
        // 1 is the only non-zero value ever stored.
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    // Accepts every id without using the value.
    return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false, so field changes request no rebind.
    return false;
  }
}
