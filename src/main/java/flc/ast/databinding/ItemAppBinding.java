/*
 * Unlike the other bindings here, it takes the component as a plain Object and leaves the choice
 * of local field count to its subclass.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the item_app binding, with no view fields; localFieldCount goes straight to ViewDataBinding.
 */
public abstract class ItemAppBinding extends ViewDataBinding {

    public ItemAppBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
