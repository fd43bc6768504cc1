/*
 * Holds one file-manager row. Name, path and the selected flag can change after construction,
 * while time, size and duration stay fixed once set.
 */
package flc.ast.bean;

/**
 * One file in a file-manager list: its name, path, modification time and size as shown, and the
 * duration of audio and video in milliseconds.
 */
public class FileManageBean {

    private String name;
    private String path;
    private final String time;
    private final String size;
    private final long duration;
    /**
     * Starts false because the constructor never sets it, so a new row is always unselected.
     */
    private boolean selected;

    public FileManageBean(String name, String path, String time, String size, long duration) {
        this.name = name;
        this.path = path;
        this.time = time;
        this.size = size;
        this.duration = duration;
    }

    public String getName() {
        return name;
    }

    /**
     * Name and path have separate setters, so renaming a file must update both, since neither
     * setter changes the other.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTime() {
        return time;
    }

    public String getSize() {
        return size;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
