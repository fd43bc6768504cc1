/* Stand-in for the app maker's common framework (stark.common.basic.media.audio.IAudioPlayer): an
 * audio player that reports its state to a listener. */
package stark.common.basic.media.audio;

public interface IAudioPlayer {

    void setListener(IListener listener);

    /** Starts playing the file at path from the beginning. */
    void play(String path);

    boolean isPlaying();

    void pause();

    void resume();

    /** Stops and frees the player. */
    void stop();

    /** Called on the main thread. */
    interface IListener {
        void onPlayChange(boolean isPlaying);

        /** Position and length of the current file, both in seconds. */
        void onUpdatePlayTime(int curSeconds, int totalSeconds);
    }
}
