/*
 * Wraps the video screen's root and its one player view, so screen code reaches the player through
 * the videoPlayer field.
 */
package flc.ast.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Binding of activity_see_video: the video player.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivitySeeVideoBinding extends ViewDataBinding {

    /** The player. */
    public final StandardGSYVideoPlayer videoPlayer;

    /**
     * With only one view there is no order to keep, and the player is stored as passed without a
     * null check.
     */
    public ActivitySeeVideoBinding(DataBindingComponent component, View root, StandardGSYVideoPlayer videoPlayer) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.videoPlayer = videoPlayer;
    }
}
