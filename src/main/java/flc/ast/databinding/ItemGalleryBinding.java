/*
 * Abstract base for the gallery item binding that passes the component, root view and local field
 * count straight to ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ItemGalleryBinding extends ViewDataBinding {

    public ItemGalleryBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}
