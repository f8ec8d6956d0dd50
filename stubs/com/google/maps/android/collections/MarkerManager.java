/*
 * Plain stand-in of com.google.maps.android.collections.MarkerManager (android-maps-utils), because
 * that library sits on the Google map renderer, which can't run here, and is not on the class path.
 * Only the marker collection that ClusterManager hands out; it keeps its info window adapter.
 */
package com.google.maps.android.collections;

import com.google.android.gms.maps.GoogleMap;

public class MarkerManager {
    public static class Collection {
        private GoogleMap.InfoWindowAdapter mInfoWindowAdapter;

        public void setInfoWindowAdapter(GoogleMap.InfoWindowAdapter adapter) {
            mInfoWindowAdapter = adapter;
        }
    }
}
