/*
 * Plays the audio file in the static seeAudioPath as soon as the screen opens and shows
 * seeAudioName. The play button toggles between pause and resume, and the seek bar is disabled.
 * The player is stopped in onDestroy. Events from the player go to SeeAudioPlayerListener, which
 * is given this activity.
 */
package flc.ast.activity;

import android.view.View;

import com.rsfkbd.aidevice.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivitySeeAudioBinding;

import stark.common.basic.media.audio.AudioPlayerImpl;
import stark.common.basic.media.audio.IAudioPlayer;

/**
 * 播放音频
 */
public class SeeAudioActivity extends BaseAc<ActivitySeeAudioBinding> {

    public static String seeAudioName;
    public static String seeAudioPath;

    private IAudioPlayer mIAudioPlayer;

    @Override
    public void initData() {//初始化数据
    }

    @Override
    public void initView() {//初始化视图
        mDataBinding.audioNameText.setText(seeAudioName);
        mIAudioPlayer = new AudioPlayerImpl();
        mIAudioPlayer.setListener(new SeeAudioPlayerListener(this));
        // Playback starts here, so the screen is already playing before the user taps anything.
        mIAudioPlayer.play(seeAudioPath);
        mDataBinding.audioNameText.setOnClickListener(this);
        mDataBinding.playButton.setOnClickListener(this);
        mDataBinding.seekBar.setEnabled(false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Tapping the name view closes the screen.
        if (id == R.id.tvAudioName) {
            finish();
        } else if (id == R.id.playBtn) {
            // Play toggles according to the player's own state, so a paused player resumes.
            if (mIAudioPlayer.isPlaying()) mIAudioPlayer.pause();
            else mIAudioPlayer.resume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is only created in initView, so it is checked for null before stopping.
        if (mIAudioPlayer != null) {
            mIAudioPlayer.stop();
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_see_audio;
    }

}
