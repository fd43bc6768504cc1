/* Stand-in for the "more" module's about row (com.valtaza.more.entity.AboutItem): one entry of an
 * about page, shown by its title. */
package com.valtaza.more.entity;

public class AboutItem {

    private String title;

    public String getTitle() {
        return title;
    }
}
