/*
 * Binds three text views under the root through DialogMoreBinding, with no variables. One dirty
 * flag, guarded by this object's lock, records a pending rebind: invalidateAll sets it and
 * requests the rebind, executeBindings clears it, and hasPendingBindings tests it.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

import flc.ast.R;

public class DialogMoreBindingImpl extends DialogMoreBinding {

  // view ids mapped to their binding indexes
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Index order differs from constructor order: thirdText gets 1, firstText 2 and secondText 3.
    sViewsWithIds.put(R.id.thirdText, 1);
    sViewsWithIds.put(R.id.firstText, 2);
    sViewsWithIds.put(R.id.secondText, 3);
  }

  /**
   * 0 means nothing pending; 1 is set by invalidateAll.
   */
  public long mDirtyFlags;

  /**
   * Views are passed as firstText, secondText, thirdText, whatever their indexes above.
   */
  public DialogMoreBindingImpl(DataBindingComponent bindingComponent,
      View root, TextView firstText, TextView secondText, TextView thirdText) {
    super(bindingComponent, root, firstText, secondText, thirdText);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // Only the flag is reset; the text views are left as they are.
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
        // Raised before requestRebind so pending state is visible once the request is made.
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    // Returns true for any id.
    return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // False for every change, since no fields are observed.
    return false;
  }
}
