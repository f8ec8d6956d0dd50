/*
 * Plain stand-in of com.google.android.gms.maps.OnMapReadyCallback (play-services-maps), because the
 * Google map renderer can't run here and the real library is not on the class path.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
