package flc.ast.activity;

import flc.ast.R;
import flc.ast.databinding.ActivitySeeAudioBinding;

import java.util.Locale;

import stark.common.basic.media.audio.IAudioPlayer;

/**
 * Mirrors player state on the audio screen: the play button icon, the time labels and the progress
 * bar.
 */
public final class SeeAudioPlayerListener implements IAudioPlayer.IListener {
    public final SeeAudioActivity activity;

    public SeeAudioPlayerListener(SeeAudioActivity seeAudioActivity) {
        this.activity = seeAudioActivity;
    }

    @Override
    public final void onPlayChange(boolean isPlaying) {
        SeeAudioActivity seeAudioActivity = this.activity;
        if (isPlaying) {
            ((ActivitySeeAudioBinding)seeAudioActivity.mDataBinding).playButton.setImageResource(R.drawable.ic_audio_pause);
        } else {
            ((ActivitySeeAudioBinding)seeAudioActivity.mDataBinding).playButton.setImageResource(R.drawable.ic_audio_play);
        }
    }

    @Override
    public final void onUpdatePlayTime(int currentTimeSec, int totalTimeSec) {
        // Both times are in seconds. The bar's max is reset on every tick, so 30 of 120 fills a
        // quarter, and a changed total is picked up.
        SeeAudioActivity seeAudioActivity = this.activity;
        ((ActivitySeeAudioBinding)seeAudioActivity.mDataBinding).currentTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", currentTimeSec / 60 % 60, currentTimeSec % 60));
        ((ActivitySeeAudioBinding)seeAudioActivity.mDataBinding).totalTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", totalTimeSec / 60 % 60, totalTimeSec % 60));
        ((ActivitySeeAudioBinding)seeAudioActivity.mDataBinding).seekBar.setMax(totalTimeSec);
        ((ActivitySeeAudioBinding)seeAudioActivity.mDataBinding).seekBar.setProgress(currentTimeSec);
    }
}
