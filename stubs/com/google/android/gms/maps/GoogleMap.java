/*
 * Plain stand-in of com.google.android.gms.maps.GoogleMap (play-services-maps), because the Google map
 * renderer can't run here. It keeps what it is given (markers, camera position, listeners) and draws
 * nothing; a tap or long press on SupportMapFragment's plain view reaches the click listeners with the
 * camera target.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    private final List<Marker> mMarkers = new ArrayList<>();
    private LatLng mCameraTarget = new LatLng(0, 0);
    private float mCameraZoom = 2;
    private OnMapClickListener mOnMapClickListener;
    private OnMapLongClickListener mOnMapLongClickListener;
    private OnMarkerClickListener mOnMarkerClickListener;
    private OnCameraIdleListener mOnCameraIdleListener;

    GoogleMap() {
    }

    public final void clear() {
        mMarkers.clear();
    }

    public final Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options.getPosition(), options.getTitle());
        mMarkers.add(marker);
        return marker;
    }

    /**
     * The camera lands at once, so the idle listener is told right away, as a real map tells it
     * when a move ends.
     */
    public final void moveCamera(CameraUpdate update) {
        mCameraTarget = update.mTarget;
        if (!Float.isNaN(update.mZoom)) {
            mCameraZoom = update.mZoom;
        }
        if (mOnCameraIdleListener != null) {
            mOnCameraIdleListener.onCameraIdle();
        }
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mOnMapClickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mOnMapLongClickListener = listener;
    }

    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mOnMarkerClickListener = listener;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        mOnCameraIdleListener = listener;
    }

    /**
     * Wires the plain view of SupportMapFragment: a tap goes to the only marker when there is
     * exactly one (and to the map when the marker listener does not consume it), otherwise to the
     * map, at the camera target.
     */
    void attachView(View view) {
        view.setOnClickListener(v -> {
            if (mMarkers.size() == 1 && mOnMarkerClickListener != null
                    && mOnMarkerClickListener.onMarkerClick(mMarkers.get(0))) {
                return;
            }
            if (mOnMapClickListener != null) {
                mOnMapClickListener.onMapClick(mCameraTarget);
            }
        });
        view.setOnLongClickListener(v -> {
            if (mOnMapLongClickListener == null) {
                return false;
            }
            mOnMapLongClickListener.onMapLongClick(mCameraTarget);
            return true;
        });
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng latLng);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
