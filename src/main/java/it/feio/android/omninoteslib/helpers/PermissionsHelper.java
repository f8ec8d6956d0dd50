/*
 * Checks and requests one runtime permission at a time and reports the outcome through
 * OnPermissionRequestedListener. requestPermission calls onPermissionGranted at once if the
 * permission is already held. Otherwise it either requests straight away or, when the system says
 * a rationale should be shown, first shows a snackbar whose OK action starts the request.
 * requestPermissionExecute asks through RxPermissions and, on denial, shows a snackbar naming the
 * permission if the listener's onPermissionDenied returns true.
 */
package it.feio.android.omninoteslib.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;
import com.tbruyelle.rxpermissions.RxPermissions;

import it.feio.android.omninoteslib.R;
import it.feio.android.omninoteslib.models.listeners.OnPermissionRequestedListener;

public class PermissionsHelper {

    public static boolean isPermissionGranted(Activity activity, String permission) {
        int permissionCheck = ContextCompat.checkSelfPermission(activity, permission);
        return (permissionCheck == PackageManager.PERMISSION_GRANTED);
    }

    public static void requestPermission(Activity activity, String permission, @StringRes int
            explanation, View v, OnPermissionRequestedListener listener) {

        // Check for permission
        if (!isPermissionGranted(activity, permission)) {

            // Show explanation snackbar
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                // LENGTH_INDEFINITE keeps the explanation on screen until the user acts, so the
                // request runs only after OK is tapped.
                Snackbar.make(v, explanation, Snackbar.LENGTH_INDEFINITE)
                        .setAction(R.string.ok, v1 -> requestPermissionExecute(activity,
                                permission, listener, v))
                        .show();
            } else {
                // Request permission
                requestPermissionExecute(activity, permission, listener, v);
            }
        }
        // Permission already granted
        else {
            listener.onPermissionGranted();
        }
    }


    public static void requestPermissionExecute(Activity activity, String permission,
                                                 OnPermissionRequestedListener listener, View v) {
        // The subscription receives the grant result. The denial snackbar appears only when
        // onPermissionDenied returns true, so the listener can handle a denial itself.
        RxPermissions.getInstance(activity).request(permission).subscribe(aBoolean -> {
            if (aBoolean) {
                listener.onPermissionGranted();
            } else {
                if (listener.onPermissionDenied()) {
                    String snackMessage = activity.getString(R.string.permission_not_granted) +
                            ": " + permission;
                    Snackbar.make(v, snackMessage, Snackbar.LENGTH_LONG).show();
                }
            }
        });
    }
}
