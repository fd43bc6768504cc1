/*
 * Gives the picture picker typed access to its back label and picture grid, which are stored once
 * after the root and binding component go to ViewDataBinding.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The picture picker: back and the grid of pictures.
 */
public abstract class ActivitySelectPicBinding extends ViewDataBinding {

    public ActivitySelectPicBinding(DataBindingComponent component, View root, TextView backBtn, RecyclerView recyclerView) {
        super((Object) component, root, 0);
        this.backBtn = backBtn;
        this.recyclerView = recyclerView;
    }

    public final TextView backBtn;
    public final RecyclerView recyclerView;
}
