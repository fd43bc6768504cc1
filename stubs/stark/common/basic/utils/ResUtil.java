/* Stand-in for the app maker's common framework (stark.common.basic.utils.ResUtil): the app's
 * resources without a Context at hand. */
package stark.common.basic.utils;

import com.blankj.utilcode.util.h_2;

public final class ResUtil {

    private ResUtil() {
    }

    public static String getStr(int id) {
        return h_2.q().getString(id);
    }
}
