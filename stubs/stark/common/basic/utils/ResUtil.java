/* Stand-in for the app maker's common framework (stark.common.basic.utils.ResUtil): the app's
 * resources without a Context at hand. */
package stark.common.basic.utils;

import com.blankj.utilcode.util.Utils;

public final class ResUtil {

    private ResUtil() {
    }

    public static String getStr(int id) {
        return Utils.getApp().getString(id);
    }
}
