/*
 * Abstract base for plant rows that keeps the given StkLinearLayout in the public layout field. It
 * registers zero observable local fields with ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkLinearLayout;

public abstract class ItemPlantBinding extends ViewDataBinding {
  @NonNull
  public final StkLinearLayout layout;

  public ItemPlantBinding(DataBindingComponent _bindingComponent, View _root,
      StkLinearLayout layout) {
    super((Object) _bindingComponent, _root, 0);
    this.layout = layout;
  }
}
