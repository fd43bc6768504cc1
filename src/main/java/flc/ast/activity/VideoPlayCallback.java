/*
 * Player callback for the video screen that acts only on playback errors. onPlayError shows a
 * short error toast and finishes the activity. Every other GSYVideoPlayer event arrives here and
 * is ignored, so completion, fullscreen changes and seeking need no handling from this class.
 */
package flc.ast.activity;

import android.widget.Toast;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import flc.ast.R;

public final class VideoPlayCallback implements VideoAllCallBack {
    public final SeeVideoActivity activity;

    public VideoPlayCallback(SeeVideoActivity seeVideoActivity) {
        this.activity = seeVideoActivity;
    }

    /**
     * Nothing happens when playback finishes on its own, so the screen stays open on the ended
     * video.
     */
    @Override
    public final void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public final void onClickBlank(String url, Object... objects) {
    }

    @Override
    public final void onClickBlankFullscreen(String url, Object... objects) {
    }

    @Override
    public final void onClickResume(String url, Object... objects) {
    }

    @Override
    public final void onClickResumeFullscreen(String url, Object... objects) {
    }

    @Override
    public final void onClickSeekbar(String url, Object... objects) {
    }

    @Override
    public final void onClickSeekbarFullscreen(String url, Object... objects) {
    }

    @Override
    public final void onClickStartError(String url, Object... objects) {
    }

    @Override
    public final void onClickStartIcon(String url, Object... objects) {
    }

    @Override
    public final void onClickStartThumb(String url, Object... objects) {
    }

    @Override
    public final void onClickStop(String url, Object... objects) {
    }

    @Override
    public final void onClickStopFullscreen(String url, Object... objects) {
    }

    /**
     * Completion is left to the player as well, and the activity is not closed here.
     */
    @Override
    public final void onComplete(String url, Object... objects) {
    }

    /**
     * Entering or leaving fullscreen needs no extra work in this callback.
     */
    @Override
    public final void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public final void onEnterSmallWidget(String url, Object... objects) {
    }

    @Override
    public final void onPlayError(String url, Object... objects) {
        // The text is read from the activity's resources.
        Toast.makeText(this.activity.mContext, this.activity.getResources().getString(R.string.video_play_error), Toast.LENGTH_SHORT).show();
        // Closing the screen after the toast means a video that fails to play does not leave an
        // empty player on display.
        this.activity.finish();
    }

    /**
     * Nothing is done on prepare; starting playback is left to the player.
     */
    @Override
    public final void onPrepared(String url, Object... objects) {
    }

    @Override
    public final void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public final void onQuitSmallWidget(String url, Object... objects) {
    }

    @Override
    public final void onStartPrepared(String url, Object... objects) {
    }

    @Override
    public final void onTouchScreenSeekLight(String url, Object... objects) {
    }

    @Override
    public final void onTouchScreenSeekPosition(String url, Object... objects) {
    }

    @Override
    public final void onTouchScreenSeekVolume(String url, Object... objects) {
    }
}
