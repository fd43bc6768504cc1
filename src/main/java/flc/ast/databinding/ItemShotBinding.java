/*
 * Abstract base for a shot row whose one held view is a TextView. The constructor stores it in
 * textView and declares no observable local fields to ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class ItemShotBinding extends ViewDataBinding {
  @NonNull
  public final TextView textView;

  public ItemShotBinding(DataBindingComponent _bindingComponent, View _root,
      TextView textView) {
    super((Object) _bindingComponent, _root, 0);
    this.textView = textView;
  }
}
