/*
 * Immutable value for one recent-scan row. All four fields are final and set once, and time and
 * size are kept as ready-made display strings.
 */
package flc.ast.bean;

/**
 * One recent scan on the home page: the saved picture's path and name, when it was saved and its
 * size as shown.
 */
public class HomeBean {

    private final String path;
    private final String name;
    private final String time;
    private final String size;

    /**
     * Takes path before name, the reverse of GalleryBean's constructor, so callers must not swap
     * the two strings.
     */
    public HomeBean(String path, String name, String time, String size) {
        this.path = path;
        this.name = name;
        this.time = time;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getTime() {
        return time;
    }

    public String getSize() {
        return size;
    }
}
