package it.feio.android.omninoteslib.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class IntentChecker {

    /**
     * True when some activity resolves the intent and the device has every listed feature
     * (features may be null).
     */
    public static boolean isAvailable(Context context, Intent intent, String[] features) {
        PackageManager pm = context.getPackageManager();
        if (intent.resolveActivity(pm) == null) {
            return false;
        }
        if (features != null) {
            for (String feature : features) {
                if (!pm.hasSystemFeature(feature)) {
                    return false;
                }
            }
        }
        return true;
    }
}
