/* Stand-in for a renamed piece of a library the app shipped with (the camera kit's altimeter steps): only the members AdListenerAdapter uses. */
package com.valtaza.camera.kit.height;

public enum AltimeterStep {
    GROUND,
    BOTTOM,
    TOP
}
