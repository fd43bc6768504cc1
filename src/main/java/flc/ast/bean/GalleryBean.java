/*
 * Pairs a gallery photo's name and path, which have no setters, with a selected flag that starts
 * false and is the only state that changes.
 */
package flc.ast.bean;

/**
 * One saved photo of the gallery, stored as JSON in the "key_gallery_list" preference.
 */
public class GalleryBean {

    private String name;
    private String path;
    private boolean selected;

    public GalleryBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
