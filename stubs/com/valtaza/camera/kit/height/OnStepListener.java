/* Stand-in for a renamed piece of a library the app shipped with (the camera kit's altimeter step listener; AdListenerAdapter overrides none of its methods, so none is declared): only the members AdListenerAdapter uses. */
package com.valtaza.camera.kit.height;

public interface OnStepListener {
}
