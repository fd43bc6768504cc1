/*
 * Abstract binding base that holds two text views as public final fields and passes the component
 * and root to ViewDataBinding with no observed fields.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class DialogCleanBinding extends ViewDataBinding {
  public final TextView firstText;

  public final TextView secondText;


  public DialogCleanBinding(DataBindingComponent bindingComponent, View root,
      TextView firstText, TextView secondText) {
    // The Object cast picks the ViewDataBinding constructor taking an Object component; 0 observed
    // fields is passed.
    super((Object) bindingComponent, root, 0);
    this.firstText = firstText;
    this.secondText = secondText;
  }
}
