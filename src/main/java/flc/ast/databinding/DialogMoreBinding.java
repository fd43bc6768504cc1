/*
 * Abstract binding base that keeps three text views as public final fields and passes the
 * component and root to ViewDataBinding with zero observed fields.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public abstract class DialogMoreBinding extends ViewDataBinding {
  public final TextView firstText;

  public final TextView secondText;

  public final TextView thirdText;


  public DialogMoreBinding(DataBindingComponent bindingComponent, View root,
      TextView firstText, TextView secondText, TextView thirdText) {
    // The cast selects the Object-component constructor, and 0 means no local fields are observed.
    super((Object) bindingComponent, root, 0);
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
  }
}
