/*
 * Plays the video at the static seeVideoPath in a GSY player, with seeVideoTitle as its title.
 * initView sets up the player, its rotation helper and the button handlers, then starts playback.
 * onPause and onResume pause and resume the video, and onDestroy releases the players and the
 * rotation listener.
 */
package flc.ast.activity;

import android.view.View;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import flc.ast.R;
import flc.ast.databinding.ActivitySeeVideoBinding;

import stark.common.basic.base.BaseNoModelActivity;
import stark.common.basic.utils.StatusBarUtils;

public class SeeVideoActivity extends BaseNoModelActivity<ActivitySeeVideoBinding> {

    public static String seeVideoPath;
    public static String seeVideoTitle;
    /**
     * Created in initView; onDestroy releases its listener, so initView must have run before
     * destruction.
     */
    OrientationUtils orientationUtils;
    private StandardGSYVideoPlayer videoPlayer;

    @Override
    public void initData() {
    }

    @Override
    public int onCreate() {
        return R.layout.activity_see_video;
    }

    @Override
    public void initView() {
        StatusBarUtils.with(this).setColor(getResources().getColor(R.color.statusBarDark)).init();
        videoPlayer = mDataBinding.videoPlayer;
        videoPlayer.setUp(seeVideoPath, true, seeVideoTitle);
        //增加title
        videoPlayer.getTitleTextView().setVisibility(View.VISIBLE);
        //设置返回键
        videoPlayer.getBackButton().setVisibility(View.VISIBLE);
        //设置旋转
        orientationUtils = new OrientationUtils(this, videoPlayer);
        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new VideoBackClickListener(this, 0));
        //是否可以滑动调整
        videoPlayer.setIsTouchWiget(true);
        //设置返回按键功能
        videoPlayer.getBackButton().setOnClickListener(new VideoBackClickListener(this, 1));
        videoPlayer.startPlayLogic();
        // VideoPlayCallback is attached only after startPlayLogic has been called.
        videoPlayer.setVideoAllCallBack(new VideoPlayCallback(this));
    }

    @Override
    public void onBackPressed() {
        // The event callback is cleared before the back press is handled, so no later player event
        // reaches this activity while it closes.
        videoPlayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This releases every player held by GSYVideoManager, not just this one.
        GSYVideoManager.releaseAllVideos();
        // The rotation helper stops following the device with the screen.
        orientationUtils.releaseListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        videoPlayer.onVideoPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
    }

}
