/*
 * Plain stand-in of com.google.maps.android.clustering.view.DefaultClusterRenderer (android-maps-utils),
 * because that library sits on the Google map renderer, which can't run here, and is not on the class
 * path. It puts one marker per cluster (titled with the cluster text) or one per item on the stand-in
 * map; subclasses choose through getBucket, getClusterText and shouldRenderAsCluster as with the real
 * renderer.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.List;

public class DefaultClusterRenderer<T extends ClusterItem> {
    private static final int MIN_CLUSTER_SIZE = 4;

    private final GoogleMap mMap;

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        mMap = map;
    }

    protected int getBucket(Cluster<T> cluster) {
        return cluster.getItems().size();
    }

    protected String getClusterText(int bucket) {
        return String.valueOf(bucket);
    }

    protected boolean shouldRenderAsCluster(Cluster<T> cluster) {
        return cluster.getItems().size() >= MIN_CLUSTER_SIZE;
    }

    /**
     * Called by the stand-in ClusterManager with the clusters to show.
     */
    public void onClustersChanged(List<? extends Cluster<T>> clusters) {
        for (Cluster<T> cluster : clusters) {
            if (shouldRenderAsCluster(cluster)) {
                double latitude = 0;
                double longitude = 0;
                for (T item : cluster.getItems()) {
                    latitude += item.getPosition().latitude;
                    longitude += item.getPosition().longitude;
                }
                int size = cluster.getItems().size();
                mMap.addMarker(new MarkerOptions()
                        .position(new LatLng(latitude / size, longitude / size))
                        .title(getClusterText(getBucket(cluster))));
            } else {
                for (T item : cluster.getItems()) {
                    mMap.addMarker(new MarkerOptions().position(item.getPosition()).title(item.getTitle()));
                }
            }
        }
    }
}
