/* Stand-in for the app maker's common framework (stark.common.basic.utils.FileUtil): new file
 * paths in the app's own external files folder. */
package stark.common.basic.utils;

import com.blankj.utilcode.util.PathUtils;

import java.io.File;

public final class FileUtil {

    private FileUtil() {
    }

    /**
     * A path for a new file in the app's external files folder plus dir (e.g. "/appScan"), named
     * from the current time and ending in ext (e.g. ".png"). The folder is created; the file is
     * not.
     */
    public static String generateFilePath(String dir, String ext) {
        File folder = new File(PathUtils.getExternalAppFilesPath() + dir);
        folder.mkdirs();
        long stamp = System.currentTimeMillis();
        File file = new File(folder, stamp + ext);
        for (int i = 1; file.exists(); i++) {
            file = new File(folder, stamp + "_" + i + ext);
        }
        return file.getAbsolutePath();
    }
}
