/* Stand-in for the app maker's common framework (stark.common.basic.media.audio.AudioPlayerImpl):
 * plays a file with android.media.MediaPlayer and reports the play state and, every 500 ms while
 * playing, the position. */
package stark.common.basic.media.audio;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;

public class AudioPlayerImpl implements IAudioPlayer {

    private static final String TAG = "AudioPlayerImpl";
    private static final long TICK_MILLIS = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            reportTime();
            handler.postDelayed(this, TICK_MILLIS);
        }
    };
    private IListener listener;
    private MediaPlayer player;
    private boolean prepared;

    @Override
    public void setListener(IListener listener) {
        this.listener = listener;
    }

    @Override
    public void play(String path) {
        release();
        player = new MediaPlayer();
        player.setOnPreparedListener(mp -> {
            prepared = true;
            start();
        });
        player.setOnCompletionListener(mp -> {
            handler.removeCallbacks(tick);
            reportTime();
            notifyPlayChange(false);
        });
        try {
            player.setDataSource(path);
            player.prepareAsync();
        } catch (IOException e) {
            Log.e(TAG, "Cannot play " + path, e);
            release();
            notifyPlayChange(false);
        }
    }

    @Override
    public boolean isPlaying() {
        return player != null && prepared && player.isPlaying();
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            player.pause();
            handler.removeCallbacks(tick);
            notifyPlayChange(false);
        }
    }

    @Override
    public void resume() {
        if (player != null && prepared && !player.isPlaying()) {
            start();
        }
    }

    @Override
    public void stop() {
        boolean wasPlaying = isPlaying();
        release();
        if (wasPlaying) {
            notifyPlayChange(false);
        }
    }

    private void start() {
        player.start();
        notifyPlayChange(true);
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void release() {
        handler.removeCallbacks(tick);
        if (player != null) {
            player.release();
            player = null;
        }
        prepared = false;
    }

    private void reportTime() {
        if (listener != null && player != null && prepared) {
            listener.onUpdatePlayTime(player.getCurrentPosition() / 1000,
                    player.getDuration() / 1000);
        }
    }

    private void notifyPlayChange(boolean isPlaying) {
        if (listener != null) {
            listener.onPlayChange(isPlaying);
        }
    }
}
