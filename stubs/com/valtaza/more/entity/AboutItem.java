/* Stand-in for the "more" module's about row (com.valtaza.more.entity.AboutItem): one entry of an
 * about page, shown by its title. */
package com.valtaza.more.entity;

public class AboutItem {

    private final String title;

    public AboutItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
