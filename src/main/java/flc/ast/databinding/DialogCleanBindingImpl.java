/*
 * Binds two text views under the root through DialogCleanBinding, with no data variables. A dirty
 * flag locked on this object tracks rebinds: invalidateAll sets it and requests one,
 * executeBindings clears it, and hasPendingBindings reports it.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;

public class DialogCleanBindingImpl extends DialogCleanBinding {

  // view ids mapped to their binding indexes
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // Keys here are raw resource id integers rather than R.id references; they take indexes 1 and
    // 2.
    sViewsWithIds.put(2131363724, 1);
    sViewsWithIds.put(2131363723, 2);
  }

  /**
   * 0 when current, 1 after invalidateAll.
   */
  public long mDirtyFlags;

  public DialogCleanBindingImpl(DataBindingComponent bindingComponent,
      View root, TextView firstText, TextView secondText) {
    super(bindingComponent, root, firstText, secondText);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // No view values are computed; resetting the flag finishes the pass.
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
        // Set before requestRebind so hasPendingBindings is true from the moment the rebind is
        // requested.
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    // Returns true for any input and stores nothing.
    return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Always false, as no fields are observed.
    return false;
  }
}
