/*
 * Abstract base for the translation row binding that forwards its three constructor arguments
 * unchanged to ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemTranslateBinding extends ViewDataBinding {

    public ItemTranslateBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
