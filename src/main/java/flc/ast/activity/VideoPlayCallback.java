package flc.ast.activity;

import android.widget.Toast;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import flc.ast.R;

/**
 * The player interface requires every callback. Only onPlayError acts, and all other events are
 * left empty on purpose.
 */
public final class VideoPlayCallback implements VideoAllCallBack {
    public final SeeVideoActivity activity;

    public VideoPlayCallback(SeeVideoActivity seeVideoActivity) {
        this.activity = seeVideoActivity;
    }

    @Override
    public final void onAutoComplete(String string, Object ... objectArray) {
    }

    @Override
    public final void onClickBlank(String string, Object ... objectArray) {
    }

    @Override
    public final void onClickBlankFullscreen(String string, Object ... objectArray) {
    }

    @Override
    public final void onClickResume(String string, Object ... objectArray) {
    }

    @Override
    public final void onClickResumeFullscreen(String string, Object ... objectArray) {
    }

    @Override
    public final void onClickSeekbar(String string, Object ... objectArray) {
    }

    @Override
    public final void onClickSeekbarFullscreen(String string, Object ... objectArray) {
    }

    @Override
    public final void onClickStartError(String string, Object ... objectArray) {
    }

    @Override
    public final void onClickStartIcon(String string, Object ... objectArray) {
    }

    @Override
    public final void onClickStartThumb(String string, Object ... objectArray) {
    }

    @Override
    public final void onClickStop(String string, Object ... objectArray) {
    }

    @Override
    public final void onClickStopFullscreen(String string, Object ... objectArray) {
    }

    @Override
    public final void onComplete(String string, Object ... objectArray) {
    }

    @Override
    public final void onEnterFullscreen(String string, Object ... objectArray) {
    }

    @Override
    public final void onEnterSmallWidget(String string, Object ... objectArray) {
    }

    /**
     * A play error has no recovery path here. The screen shows a message and closes, so the user
     * is not left on a player that cannot play.
     */
    @Override
    public final void onPlayError(String string, Object ... objectArray) {
        SeeVideoActivity seeVideoActivity = this.activity;
        // 0 is Toast.LENGTH_SHORT. The text is read from the activity's resources.
        Toast.makeText(seeVideoActivity.mContext, seeVideoActivity.getResources().getString(R.string.video_play_error), 0).show();
        // Finishing right after show() still lets the toast appear, since a toast is not tied to
        // the activity window.
        seeVideoActivity.finish();
    }

    @Override
    public final void onPrepared(String string, Object ... objectArray) {
    }

    @Override
    public final void onQuitFullscreen(String string, Object ... objectArray) {
    }

    @Override
    public final void onQuitSmallWidget(String string, Object ... objectArray) {
    }

    @Override
    public final void onStartPrepared(String string, Object ... objectArray) {
    }

    @Override
    public final void onTouchScreenSeekLight(String string, Object ... objectArray) {
    }

    @Override
    public final void onTouchScreenSeekPosition(String string, Object ... objectArray) {
    }

    @Override
    public final void onTouchScreenSeekVolume(String string, Object ... objectArray) {
    }
}
