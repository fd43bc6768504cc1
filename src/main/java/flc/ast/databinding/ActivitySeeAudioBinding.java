/*
 * Exposes the audio player's views (name, play button, seek bar and two time labels) as final
 * fields for the screen code that drives playback.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_see_audio: the audio player.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivitySeeAudioBinding extends ViewDataBinding {

    /** Audio name; also the back button. */
    public final TextView audioNameText;
    /** Play / pause button (R.id.playBtn). */
    public final ImageView playButton;
    /** Progress. */
    public final SeekBar seekBar;
    /** Played time. */
    public final TextView currentTimeText;
    /** Total time. */
    public final TextView totalTimeText;

    /**
     * audioNameText, currentTimeText and totalTimeText are all TextView, so only argument order
     * decides which label shows the name, the elapsed time or the total time.
     */
    public ActivitySeeAudioBinding(DataBindingComponent component, View root, TextView audioNameText,
            ImageView playButton, SeekBar seekBar, TextView currentTimeText, TextView totalTimeText) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.audioNameText = audioNameText;
        this.playButton = playButton;
        this.seekBar = seekBar;
        this.currentTimeText = currentTimeText;
        this.totalTimeText = totalTimeText;
    }
}
