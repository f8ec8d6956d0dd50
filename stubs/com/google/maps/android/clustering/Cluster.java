/*
 * Plain stand-in of com.google.maps.android.clustering.Cluster (android-maps-utils), because that
 * library sits on the Google map renderer, which can't run here, and is not on the class path.
 */
package com.google.maps.android.clustering;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {
    Collection<T> getItems();
}
