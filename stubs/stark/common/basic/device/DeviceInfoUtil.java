/* Stand-in for the app maker's common framework (stark.common.basic.device.DeviceInfoUtil): facts
 * about the device from android.os.Build. */
package stark.common.basic.device;

import android.os.Build;

public final class DeviceInfoUtil {

    private DeviceInfoUtil() {
    }

    /** The device's name as the build gives it (Build.DEVICE). */
    public static String getDeviceDevice() {
        return Build.DEVICE;
    }
}
