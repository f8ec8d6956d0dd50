/*
 * Plain stand-in of com.google.android.gms.maps.model.MarkerOptions (play-services-maps), because the
 * real library is not on the class path (its renderer can't run here). Holds a marker's position and
 * title until GoogleMap.addMarker makes the marker.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    private LatLng mPosition;
    private String mTitle;

    public MarkerOptions position(LatLng position) {
        mPosition = position;
        return this;
    }

    public MarkerOptions title(String title) {
        mTitle = title;
        return this;
    }

    public LatLng getPosition() {
        return mPosition;
    }

    public String getTitle() {
        return mTitle;
    }
}
