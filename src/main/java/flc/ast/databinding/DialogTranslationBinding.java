/*
 * Abstract binding base holding a RecyclerView and an ImageView as public final fields, handing
 * the component and root to ViewDataBinding with zero observed fields.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DialogTranslationBinding extends ViewDataBinding {
  public final RecyclerView translationList;

  public final ImageView iconView;


  public DialogTranslationBinding(DataBindingComponent bindingComponent, View root,
      ImageView iconView, RecyclerView translationList) {
    // The Object cast picks that ViewDataBinding constructor; the icon view is a parameter before
    // the list although the fields declare the list first.
    super((Object) bindingComponent, root, 0);
    this.iconView = iconView;
    this.translationList = translationList;
  }
}
