/* Stand-in for CameraView's flash setting (com.otaliastudios.cameraview.controls.Flash): the flash
 * modes a camera can be set to. */
package com.otaliastudios.cameraview.controls;

public enum Flash {
    OFF,
    ON,
    AUTO,
    TORCH
}
