/* Stand-in for the app maker's common framework (stark.common.basic.utils.AppUtil): the installed
 * packages that can be launched, from the PackageManager. */
package stark.common.basic.utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.Utils;

import java.util.ArrayList;
import java.util.List;

public final class AppUtil {

    private AppUtil() {
    }

    /** Installed packages that have a launch intent (apps with an icon in the launcher). */
    public static List<PackageInfo> getPackagesWithLaunchIntent() {
        PackageManager packageManager = Utils.getApp().getPackageManager();
        List<PackageInfo> result = new ArrayList<>();
        for (PackageInfo info : packageManager.getInstalledPackages(0)) {
            if (packageManager.getLaunchIntentForPackage(info.packageName) != null) {
                result.add(info);
            }
        }
        return result;
    }
}
