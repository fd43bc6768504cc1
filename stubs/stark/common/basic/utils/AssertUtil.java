/* Stand-in for the app maker's common framework (stark.common.basic.utils.AssertUtil): argument
 * checks. */
package stark.common.basic.utils;

import android.text.TextUtils;

public final class AssertUtil {

    private AssertUtil() {
    }

    /** Throws IllegalArgumentException with message when value is null or empty. */
    public static void assertForEmpty(String value, String message) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalArgumentException(message);
        }
    }
}
