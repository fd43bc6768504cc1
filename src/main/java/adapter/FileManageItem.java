/*
 * Immutable holder set once by the constructor: the screen and bean are plain Object references
 * that readers must cast, and nothing checks them for null.
 */
package adapter;

import listener.MoreListener;

/**
 * One row of the file-manager list that the more actions work on: its screen, its bean and its
 * position.
 */
public final class FileManageItem implements MoreListener {

    public final Object activity;
    public final Object bean;
    public final int position;

    public FileManageItem(Object activity, Object bean, int position) {
        this.activity = activity;
        this.bean = bean;
        this.position = position;
    }
}
