/*
 * Holds one identified plant as three strings set in the constructor. It has only getters, so an
 * entry is replaced, not edited.
 */
package flc.ast.bean;

/**
 * One identified plant: the saved photo, the plant's name and its description, stored as JSON in
 * the "key_plant_list" preference.
 */
public class PlantBean {

    private String path;
    private String name;
    private String desc;

    public PlantBean(String path, String name, String desc) {
        this.path = path;
        this.name = name;
        this.desc = desc;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }
}
