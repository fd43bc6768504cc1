/* Stand-in for the app maker's common framework (stark.common.basic.media.bean.AudioBean): one
 * audio file read from MediaStore. */
package stark.common.basic.media.bean;

import stark.common.basic.media.MediaInfo;

public class AudioBean extends MediaInfo {

    private final long duration;

    /** dateModified in seconds since the epoch, size in bytes, duration in milliseconds. */
    public AudioBean(String name, String path, long dateModified, long size, long duration) {
        super(name, path, dateModified, size);
        this.duration = duration;
    }

    /** Playing time in milliseconds. */
    public long getDuration() {
        return duration;
    }
}
