/*
 * Plain stand-in of com.google.android.gms.maps.model.LatLng (play-services-maps), because the real
 * library is not on the class path (its renderer can't run here). A point in degrees.
 */
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
