/*
 * Keeps the audio screen's controls in step with the player. onPlayChange swaps the button icon to
 * pause while playing and to play otherwise. Each onUpdatePlayTime rewrites both time labels and
 * moves the seek bar.
 */
package flc.ast.activity;

import flc.ast.R;

import java.util.Locale;

import stark.common.basic.media.audio.IAudioPlayer;

public final class SeeAudioPlayerListener implements IAudioPlayer.IListener {
    public final SeeAudioActivity activity;

    public SeeAudioPlayerListener(SeeAudioActivity seeAudioActivity) {
        this.activity = seeAudioActivity;
    }

    @Override
    public final void onPlayChange(boolean isPlaying) {
        if (isPlaying) {
            this.activity.mDataBinding.playButton.setImageResource(R.drawable.ic_audio_pause);
        } else {
            this.activity.mDataBinding.playButton.setImageResource(R.drawable.ic_audio_play);
        }
    }

    @Override
    public final void onUpdatePlayTime(int currentTimeSec, int totalTimeSec) {
        // Shown as mm:ss with minutes taken modulo 60, so 125 s reads 02:05, and 3725 s also reads
        // 02:05 because the hour is not shown.
        this.activity.mDataBinding.currentTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", currentTimeSec / 60 % 60, currentTimeSec % 60));
        this.activity.mDataBinding.totalTimeText.setText(String.format(Locale.getDefault(), "%02d:%02d", totalTimeSec / 60 % 60, totalTimeSec % 60));
        // The max is set before the progress, because a seek bar clamps progress to its current
        // max, and an older, smaller max would cut it short.
        this.activity.mDataBinding.seekBar.setMax(totalTimeSec);
        this.activity.mDataBinding.seekBar.setProgress(currentTimeSec);
    }
}
