/* Stand-in for GSYVideoPlayer's manager (com.shuyu.gsyvideoplayer.GSYVideoManager): keeps track of
 * the players that have started, so that all of them can be released at once. */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoManager {

    private static final Set<StandardGSYVideoPlayer> PLAYERS =
            Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private GSYVideoManager() {
    }

    /** Called by a player when it starts playing; not meant for the app. */
    public static void track(StandardGSYVideoPlayer player) {
        PLAYERS.add(player);
    }

    /** Called by a player when it is released; not meant for the app. */
    public static void untrack(StandardGSYVideoPlayer player) {
        PLAYERS.remove(player);
    }

    /** Stops and releases every player that is still playing or paused. */
    public static void releaseAllVideos() {
        for (StandardGSYVideoPlayer player : new ArrayList<>(PLAYERS)) {
            player.release();
        }
    }
}
