/* Stand-in for a renamed piece of a library the app shipped with (the camera kit's altimeter screen): only the members AdListenerAdapter uses. */
package com.valtaza.camera.kit.height;

import com.valtaza.camera.kit.databinding.ActivityCkAltimeterDefBinding;

import stark.common.basic.base.BaseNoModelActivity;

public abstract class AltimeterDefActivity extends BaseNoModelActivity<ActivityCkAltimeterDefBinding> {
}
