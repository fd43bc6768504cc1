/* Stand-in for GSYVideoPlayer's rotation helper (com.shuyu.gsyvideoplayer.utils.OrientationUtils):
 * turns the player's activity between portrait and landscape, by a click or as the device turns. */
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class OrientationUtils {

    private final Activity activity;
    private final OrientationEventListener listener;
    private boolean clicked;

    /** The player fills the activity, so turning the activity turns the player with it. */
    public OrientationUtils(Activity activity, StandardGSYVideoPlayer videoPlayer) {
        this.activity = activity;
        listener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                boolean side = degrees % 180 > 45 && degrees % 180 < 135;
                // After a click the screen keeps its turn until the device is held the same way.
                if (side == isLandscape()) {
                    clicked = false;
                } else if (!clicked) {
                    turn(side);
                }
            }
        };
        listener.enable();
    }

    private boolean isLandscape() {
        int requested = activity.getRequestedOrientation();
        return requested == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || requested == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || requested == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    private void turn(boolean landscape) {
        activity.setRequestedOrientation(landscape
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    /** Turns the activity to landscape, or back to portrait if it is in landscape. */
    public void resolveByClick() {
        clicked = true;
        turn(!isLandscape());
    }

    /** Stops following the device's turns. */
    public void releaseListener() {
        listener.disable();
    }
}
