/*
 * Plain stand-in of com.google.android.gms.maps.model.Marker (play-services-maps), because the real
 * library is not on the class path (its renderer can't run here). A marker the stand-in map keeps.
 */
package com.google.android.gms.maps.model;

public final class Marker {
    private final LatLng mPosition;
    private final String mTitle;

    public Marker(LatLng position, String title) {
        mPosition = position;
        mTitle = title;
    }
}
