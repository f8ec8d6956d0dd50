/*
 * Plain stand-in of com.google.android.gms.maps.SupportMapFragment (play-services-maps), because the
 * Google map renderer can't run here and the real library is not on the class path. The fragment shows
 * a plain grey view; getMapAsync hands the callback this fragment's GoogleMap stand-in.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class SupportMapFragment extends Fragment {
    private final GoogleMap mMap = new GoogleMap();

    public SupportMapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFE0E0E0);
        mMap.attachView(view);
        return view;
    }

    /**
     * The stand-in map needs no loading, so the callback runs at once.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        callback.onMapReady(mMap);
    }
}
