package it.feio.android.omninoteslib.models.listeners;

public interface OnPermissionRequestedListener {

    void onPermissionGranted();

    /**
     * @return true to have the default "permission not granted" message shown
     */
    boolean onPermissionDenied();
}
