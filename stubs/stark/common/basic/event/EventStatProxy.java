/* Stand-in for the app maker's common framework (stark.common.basic.event.EventStatProxy): the ad
 * and event-statistics slots of a screen. Ads are a service not rebuilt here: the slots stay empty. */
package stark.common.basic.event;

import android.app.Activity;
import android.view.ViewGroup;

public class EventStatProxy {

    private static final EventStatProxy INSTANCE = new EventStatProxy();

    public static EventStatProxy getInstance() {
        return INSTANCE;
    }

    public void statEvent1(Activity activity, ViewGroup container) {
    }

    public void statEvent5(Activity activity, ViewGroup container) {
    }
}
