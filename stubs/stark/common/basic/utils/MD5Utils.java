/* Stand-in for the app maker's common framework (stark.common.basic.utils.MD5Utils): MD5 digests
 * as hex text. */
package stark.common.basic.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MD5Utils {

    private MD5Utils() {
    }

    /** The 16-character MD5 of str: the middle 16 of the 32 lower-case hex digits. */
    public static String strToMd5By16(String str) {
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest(str.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.substring(8, 24);
    }
}
