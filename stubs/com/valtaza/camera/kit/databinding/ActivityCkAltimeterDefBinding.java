/* Stand-in for a renamed piece of a library the app shipped with (the camera kit's generated binding of its altimeter screen): only the members AdListenerAdapter uses. */
package com.valtaza.camera.kit.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityCkAltimeterDefBinding extends ViewDataBinding {

    /** Shows the current measuring step. */
    public final ImageView ivStep;

    protected ActivityCkAltimeterDefBinding(Object bindingComponent, View root, int localFieldCount,
            ImageView ivStep) {
        super(bindingComponent, root, localFieldCount);
        this.ivStep = ivStep;
    }
}
