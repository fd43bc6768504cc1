/*
 * Holds the start screen's page container and its three tab labels as final fields, filled from
 * the constructor after the root and binding component go to ViewDataBinding with no observed
 * fields.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * The start screen: the page container and the three tabs.
 */
public abstract class ActivityHomeBinding extends ViewDataBinding {

    /**
     * The three tabs are all TextView, so their order alone decides which field each one fills.
     */
    public ActivityHomeBinding(DataBindingComponent component, View root, FrameLayout container, TextView homeTab, TextView plantTab, TextView fileTab) {
        super((Object) component, root, 0);
        this.container = container;
        this.homeTab = homeTab;
        this.plantTab = plantTab;
        this.fileTab = fileTab;
    }

    public final FrameLayout container;
    public final TextView homeTab;
    public final TextView plantTab;
    public final TextView fileTab;
}
