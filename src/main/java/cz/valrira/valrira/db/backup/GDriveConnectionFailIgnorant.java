/*
 * Handles a failed Drive connection without trying to sign in. It only notifies the optional
 * listener, passing null, and ignores the driver it is given because it never reconnects.
 */
package cz.valrira.valrira.db.backup;

import com.google.android.gms.common.ConnectionResult;

public class GDriveConnectionFailIgnorant implements GDriveDriver.IGDriveConnectionFailed {

    private GDriveDriver.IGDriveConnectionFailedListener mListener;

    public GDriveConnectionFailIgnorant(GDriveDriver.IGDriveConnectionFailedListener listener)
    {
    mListener = listener;
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        if(mListener != null)
            mListener.onGDriveConnectionFailed(null);
    }

    @Override
    public void setGDriveDriver(GDriveDriver googleDriveDriver) {

    }
}
