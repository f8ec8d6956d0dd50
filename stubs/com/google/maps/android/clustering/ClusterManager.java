/*
 * Plain stand-in of com.google.maps.android.clustering.ClusterManager (android-maps-utils), because that
 * library sits on the Google map renderer, which can't run here, and is not on the class path. It keeps
 * the items, groups them into clusters by a fixed grid of 0.01 degrees when the camera stops, and has
 * the renderer put the clusters on the stand-in map.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener {
    private static final double GRID_DEGREES = 0.01;

    private final List<T> mItems = new ArrayList<>();
    private final MarkerManager.Collection mClusterMarkers = new MarkerManager.Collection();
    private DefaultClusterRenderer<T> mRenderer;
    private OnClusterClickListener<T> mOnClusterClickListener;
    private boolean mChanged = false;

    public ClusterManager(Context context, GoogleMap map) {
        mRenderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerManager.Collection getClusterMarkerCollection() {
        return mClusterMarkers;
    }

    public void setOnClusterClickListener(OnClusterClickListener<T> listener) {
        mOnClusterClickListener = listener;
    }

    public void setRenderer(DefaultClusterRenderer<T> renderer) {
        mRenderer = renderer;
        mChanged = true;
    }

    public void addItems(Collection<T> items) {
        mItems.addAll(items);
        mChanged = true;
    }

    /**
     * The grid does not depend on the zoom, so the clusters are drawn again only after the items
     * or the renderer changed.
     */
    @Override
    public void onCameraIdle() {
        if (!mChanged) {
            return;
        }
        mChanged = false;

        Map<String, StaticCluster<T>> cells = new LinkedHashMap<>();
        for (T item : mItems) {
            String cell = Math.floor(item.getPosition().latitude / GRID_DEGREES) + ":"
                    + Math.floor(item.getPosition().longitude / GRID_DEGREES);
            StaticCluster<T> cluster = cells.get(cell);
            if (cluster == null) {
                cluster = new StaticCluster<>();
                cells.put(cell, cluster);
            }
            cluster.mItems.add(item);
        }
        mRenderer.onClustersChanged(new ArrayList<>(cells.values()));
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    private static class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        private final List<T> mItems = new ArrayList<>();

        @Override
        public Collection<T> getItems() {
            return mItems;
        }
    }
}
