/*
 * Reports whether the device has a usable network by asking the system connectivity service about
 * its active network.
 */
package it.feio.android.omninoteslib.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionManager {

    /**
     * True when the active network is connected (or connecting). Needs ACCESS_NETWORK_STATE.
     */
    public static boolean internetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without the service there is no way to tell, so no connection is assumed.
        if (cm == null) {
            return false;
        }
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
