/* Stand-in for the app maker's common framework (stark.common.basic.media.MediaInfo): one file
 * row read from MediaStore. */
package stark.common.basic.media;

public class MediaInfo {

    private final String name;
    private final String path;
    private final long dateModified;
    private final long size;

    /** dateModified in seconds since the epoch, size in bytes. */
    public MediaInfo(String name, String path, long dateModified, long size) {
        this.name = name;
        this.path = path;
        this.dateModified = dateModified;
        this.size = size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    /** Last change, in seconds since the epoch. */
    public long getDateModified() {
        return dateModified;
    }

    /** Size in bytes. */
    public long getSize() {
        return size;
    }
}
