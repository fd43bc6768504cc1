/* Stand-in for the picture picker's media entry (com.valtaza.picselect.entity.SelectMediaEntity): one
 * picture or video of the device's media store, and whether the user has ticked it. */
package com.valtaza.picselect.entity;

public class SelectMediaEntity {

    private String mediaName;
    private String path;
    /** When the file was added, in seconds since 1970. */
    private long dateAdded;
    /** The play time in milliseconds (0 for a picture). */
    private long duration;
    /** The file size in bytes. */
    private long size;
    private boolean checked;

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDateAdded() {
        return dateAdded;
    }

    public void setDateAdded(long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public boolean isChecked() {
        return checked;
    }
}
