/* Stand-in for CameraView's options (com.otaliastudios.cameraview.CameraOptions): what the opened
 * camera supports, handed to CameraListener.onCameraOpened. */
package com.otaliastudios.cameraview;

import com.otaliastudios.cameraview.controls.Flash;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

public class CameraOptions {

    private final Collection<Flash> supportedFlash;

    CameraOptions(Collection<Flash> supportedFlash) {
        this.supportedFlash = Collections.unmodifiableCollection(EnumSet.copyOf(supportedFlash));
    }

    /** The flash modes the camera can be set to, in Flash's declaration order. */
    public Collection<Flash> getSupportedFlash() {
        return supportedFlash;
    }
}
