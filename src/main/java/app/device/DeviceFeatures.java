/*
 * Answers whether the device declares a given system feature by asking the package manager.
 */
package app.device;

import android.content.Context;

/** What the device has. */
public class DeviceFeatures {

    public static boolean hasFeature(Context context, String feature) {
        return context.getPackageManager().hasSystemFeature(feature);
    }
}
