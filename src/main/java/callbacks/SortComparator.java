/*
 * Compares objects in one of several ways, chosen by the type given at construction. Type 0 orders
 * home items by parsed time, newest first. Type 3 orders files by last-modified time, oldest
 * first. Types 1 and 2, and any other value, compare Flash values by ordinal.
 */
package callbacks;

import com.otaliastudios.cameraview.controls.Flash;

import flc.ast.bean.HomeBean;
import flc.ast.fragment.HomeFragment;

import java.io.File;
import java.util.Comparator;

/**
 * A raw Comparator: every case casts both arguments, so the objects must match the type its branch
 * expects or the cast throws ClassCastException.
 */
public final class SortComparator implements Comparator {
    public final int type;

    public SortComparator(int type) {
        this.type = type;
    }

    @Override
    public int compare(Object o1, Object o2) {
        switch (type) {
            case 0: {
                // Newest time first
                HomeBean homeBean1 = (HomeBean) o1;
                HomeBean homeBean2 = (HomeBean) o2;
                return HomeFragment.parseTime(homeBean2.getTime()).compareTo(HomeFragment.parseTime(homeBean1.getTime()));
            }
            case 1: {
                Flash e1 = (Flash) o1;
                Flash e2 = (Flash) o2;
                return e1.ordinal() - e2.ordinal();
            }
            case 2: {
                Flash e1 = (Flash) o1;
                Flash e2 = (Flash) o2;
                return e1.ordinal() - e2.ordinal();
            }
            case 3: {
                File file1 = (File) o1;
                File file2 = (File) o2;
                return Long.compare(file1.lastModified(), file2.lastModified());
            }
            default: {
                Flash e1 = (Flash) o1;
                Flash e2 = (Flash) o2;
                return e1.ordinal() - e2.ordinal();
            }
        }
    }
}
