/*
 * Plain stand-in of com.google.maps.android.clustering.ClusterItem (android-maps-utils), because that
 * library sits on the Google map renderer, which can't run here, and is not on the class path.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();

    String getTitle();

    String getSnippet();
}
