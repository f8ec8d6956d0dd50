/*
 * Gets the device location after requesting fine-location permission and reports it as an
 * IBeerLocation. getLocation asks for the permission, and on grant GeocodeHelper retrieves a
 * position into GeoUtilResultListener. That listener reverse-geocodes the position when online or
 * uses an empty address offline, then wraps coordinates and address in a BeerLocation for the
 * caller. A denied permission or an unavailable position calls onLocationUnavailable instead.
 */
package it.feio.android.omninoteslib.beerUtils;

import android.Manifest.permission;
import android.location.Location;
import android.view.View;

import it.feio.android.omninoteslib.R;
import it.feio.android.omninoteslib.helpers.PermissionsHelper;
import it.feio.android.omninoteslib.models.listeners.OnGeoUtilResultListener;
import it.feio.android.omninoteslib.models.listeners.OnPermissionRequestedListener;
import it.feio.android.omninoteslib.utils.ConnectionManager;
import it.feio.android.omninoteslib.utils.GeocodeHelper;
import it.feio.android.omninoteslib.utils.IGeoCodeHelperServices;

public class LocationProvider {
    /**
     * Provides both the Activity used for permission and connectivity checks and the services
     * GeocodeHelper.getLocation needs.
     */
    private IGeoCodeHelperServices mActivity;
    /**
     * View passed to the permission helper as the place for its snackbar.
     */
    private View mSnackBarPlaceHolder;

    public LocationProvider(IGeoCodeHelperServices activity, View snackbarPlaceholder) {
        mActivity = activity;
        mSnackBarPlaceHolder = snackbarPlaceholder;
    }

    public void getLocation(ILocationResultListener _listener) {
        PermissionsHelper.requestPermission(mActivity.getActivity(), permission.ACCESS_FINE_LOCATION, R.string
                .permission_coarse_location, mSnackBarPlaceHolder, new OnPermissionRequestedListener() {
            @Override
            public void onPermissionGranted() {
                GeocodeHelper.getLocation(mActivity, new GeoUtilResultListener(_listener));
            }

            @Override
            public boolean onPermissionDenied() {
                _listener.onLocationUnavailable();
                return true;
            }
        });
    }

    /**
     * A new listener is made for each request, and it keeps the retrieved position between the
     * location step and the address step.
     */
    private class GeoUtilResultListener implements OnGeoUtilResultListener {
        private ILocationResultListener mListener;
        private Location mLocation;

        GeoUtilResultListener(ILocationResultListener listener) {
            mListener = listener;
        }

        @Override
        public void onLocationRetrieved(Location location) {
            // Kept because onAddressResolved receives only the address, not the coordinates.
            mLocation = location;
            if (ConnectionManager.internetAvailable(mActivity.getActivity())) {
                // Passes itself as the callback, so the address comes back to onAddressResolved
                // below.
                GeocodeHelper.getAddressFromCoordinates(mActivity.getActivity().getApplication(), mLocation, this);
            } else {
                // Offline, an empty address becomes a BeerLocation with no stored address, whose
                // getAddress yields coordinate text.
                onAddressResolved("");
            }

        }

        @Override
        public void onLocationUnavailable() {
            mListener.onLocationUnavailable();
        }

        @Override
        public void onCoordinatesResolved(Location location, String address) {

        }

        @Override
        public void onAddressResolved(String address) {
            // Depends on onLocationRetrieved having set mLocation first; an address arriving
            // without it would throw NullPointerException.
            IBeerLocation location = new BeerLocation(mLocation.getLatitude(), mLocation.getLongitude(), address);
            mListener.onLocationRetrieved(location);
        }
    }

    /**
     * Caller's callback: exactly one of the two methods is called for each getLocation request
     * that reaches a result.
     */
    public interface ILocationResultListener {
        void onLocationRetrieved(IBeerLocation location);
        void onLocationUnavailable();
    }
}
