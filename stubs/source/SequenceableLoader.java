/* Stand-in for a renamed piece of a library the app shipped with (a media player's loader that loads in steps): only the members AdListenerAdapter uses. */
package source;

public interface SequenceableLoader {

    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    boolean continueLoading(long positionUs);

    boolean isLoading();

    void reevaluateBuffer(long positionUs);
}
