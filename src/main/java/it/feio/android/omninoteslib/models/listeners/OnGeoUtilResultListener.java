package it.feio.android.omninoteslib.models.listeners;

import android.location.Location;

/**
 * Results of the GeocodeHelper look-ups.
 */
public interface OnGeoUtilResultListener {

    /**
     * The address of the given coordinates, or an empty string when none was found.
     */
    void onAddressResolved(String address);

    void onCoordinatesResolved(Location location, String address);

    void onLocationRetrieved(Location location);

    void onLocationUnavailable();
}
