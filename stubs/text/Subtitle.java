/* Stand-in for a renamed piece of a library the app shipped with (a media player's subtitle): only the members AdListenerAdapter uses. */
package text;

import java.util.List;

public interface Subtitle {

    int getNextEventTimeIndex(long timeUs);

    int getEventTimeCount();

    long getEventTime(int index);

    List<?> getCues(long timeUs);
}
