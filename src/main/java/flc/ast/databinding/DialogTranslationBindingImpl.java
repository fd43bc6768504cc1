/*
 * Binds an ImageView and a RecyclerView under the root through DialogTranslationBinding, with no
 * variables. A dirty flag guarded by this object's lock is set by invalidateAll before a rebind
 * request, cleared by executeBindings and tested by hasPendingBindings.
 */
package flc.ast.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import flc.ast.R;

public class DialogTranslationBindingImpl extends DialogTranslationBinding {

  // view ids mapped to their binding indexes
  public static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iconView, 1);
    // The list's layout id is rvLanguageList while its field is translationList; it takes index 2
    // after the icon at 1.
    sViewsWithIds.put(R.id.rvLanguageList, 2);
  }

  /**
   * 0 means current; 1 means a rebind was requested.
   */
  public long mDirtyFlags;

  public DialogTranslationBindingImpl(DataBindingComponent bindingComponent,
      View root, ImageView iconView, RecyclerView translationList) {
    super(bindingComponent, root, iconView, translationList);
  }

  @Override
  public final void executeBindings() {
    synchronized(this) {
      // The list and icon are not touched; the pass just resets the flag.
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
        // Raised before requestRebind so the pending state is visible to hasPendingBindings right
        // away.
        mDirtyFlags = 1L;
    }
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    // Returns true for any id without storing the value.
    return true;
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Returns false for every field change.
    return false;
  }
}
