/*
 * Abstract binding base that keeps one StkLinearLayout as a public final field and passes the
 * component and root to ViewDataBinding with no observed fields.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.container.StkLinearLayout;

public abstract class ItemFileManageBinding extends ViewDataBinding {
  public final StkLinearLayout rootLayout;


  public ItemFileManageBinding(DataBindingComponent bindingComponent, View root,
      StkLinearLayout rootLayout) {
    super((Object) bindingComponent, root, 0);
    this.rootLayout = rootLayout;
  }
}
