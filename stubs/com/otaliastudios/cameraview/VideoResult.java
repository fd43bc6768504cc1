/* Stand-in for CameraView's video result (com.otaliastudios.cameraview.VideoResult): the type that
 * CameraListener.onVideoTaken receives. This stand-in camera records no video, so none is made. */
package com.otaliastudios.cameraview;

public class VideoResult {

    VideoResult() {
    }
}
