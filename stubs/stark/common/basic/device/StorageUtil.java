/* Stand-in for the app maker's common framework (stark.common.basic.device.StorageUtil): size of
 * the internal storage, as StatFs reports it. */
package stark.common.basic.device;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

public final class StorageUtil {

    private StorageUtil() {
    }

    /** The file system that holds the data folder (internal storage). */
    public static StatFs getInternalMemory() {
        return new StatFs(Environment.getDataDirectory().getPath());
    }

    /** The whole size of stats' file system, as text such as "64 GB". */
    public static String getTotalMemorySize(Context context, StatFs stats) {
        return Formatter.formatFileSize(context,
                stats.getBlockCountLong() * stats.getBlockSizeLong());
    }

    /** The free space of stats' file system, as text such as "12 GB". */
    public static String getAvailableMemorySize(Context context, StatFs stats) {
        return Formatter.formatFileSize(context,
                stats.getAvailableBlocksLong() * stats.getBlockSizeLong());
    }
}
