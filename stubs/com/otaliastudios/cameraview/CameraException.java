/* Stand-in for CameraView's error (com.otaliastudios.cameraview.CameraException): what
 * CameraListener.onCameraError receives when the camera cannot deliver a picture. */
package com.otaliastudios.cameraview;

public class CameraException extends RuntimeException {

    public CameraException(Throwable cause) {
        super(cause);
    }
}
