/*
 * Shows a location held by an ILocationHandler in a text view, a container and a map fragment, and
 * lets the user pick, open or remove it. The constructor wires the click handlers, then refreshes
 * the text and the map. refreshLocation shows the container and requests the map, and onMapReady
 * then sets the map listeners and places a marker. Picking launches a picker activity; the host
 * must forward its result to processActivityResult. That method stores the coordinates and
 * resolves an address through AddressResolveListener, which updates the text and refreshes the
 * map.
 */
package it.feio.android.omninoteslib.beerUtils;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.schibstedspain.leku.LocationPickerActivity;

import it.feio.android.omninoteslib.IActivityResultListener;
import it.feio.android.omninoteslib.R;
import it.feio.android.omninoteslib.helpers.MaterialDialogWrapper;
import it.feio.android.omninoteslib.models.listeners.OnGeoUtilResultListener;
import it.feio.android.omninoteslib.utils.ConnectionManager;
import it.feio.android.omninoteslib.utils.GeocodeHelper;
import it.feio.android.omninoteslib.utils.IntentChecker;

public class LocationDisplayer implements OnMapReadyCallback, IActivityResultListener {

    /**
     * Request code that processActivityResult compares against to recognise the picker's result.
     */
    private static final int RQCODE_PICK_LOCATION = 27;
    /**
     * The only state; every coordinate, address and view is read from the handler each time it is
     * needed.
     */
    private ILocationHandler mLocationHandler;

    public LocationDisplayer(ILocationHandler handler) {
        mLocationHandler = handler;
        initViewLocation();
    }

    /**
     * Without a location the container is hidden and no map is requested. Otherwise each call
     * requests the map again, and onMapReady re-registers listeners and redraws the marker.
     */
    public void refreshLocation() {
        if (mLocationHandler.isLocationSet()) {
            mLocationHandler.getLocationContainer().setVisibility(View.VISIBLE);
            mLocationHandler.getMapFragment().getMapAsync(this);
        } else {
            mLocationHandler.getLocationContainer().setVisibility(View.GONE);
        }
    }

    public void refreshLocationTextView() {
        if (mLocationHandler.isLocationSet()) {
            // With no stored address the text is filled later, by AddressResolveListener, after
            // resolving the coordinates in the background. A stored address is shown immediately.
            if (TextUtils.isEmpty(mLocationHandler.getAddress())) {
                Location location = new Location("");
                location.setLatitude(mLocationHandler.getLatitude());
                location.setLongitude(mLocationHandler.getLongitude());
                GeocodeHelper.getAddressFromCoordinates(mLocationHandler.getActivity().getApplication(), location, new AddressResolveListener());
            } else {
                mLocationHandler.getLocationTextView().setText(mLocationHandler.getAddress());
                mLocationHandler.getLocationContainer().setVisibility(View.VISIBLE);
            }
        }
    }

    public void startLocationPicker(){
        LocationPickerActivity.Builder builder = new LocationPickerActivity.Builder()
                .withGooglePlacesEnabled();
        // When a location already exists the picker opens at it; otherwise the picker chooses its
        // own start point.
        if(mLocationHandler.isLocationSet()) builder = builder.withLocation(mLocationHandler.getLatitude(), mLocationHandler.getLongitude());
        Intent i = builder.build(mLocationHandler.getActivity().getApplicationContext());
        // The result arrives in the host Activity's onActivityResult, which must pass it to
        // processActivityResult.
        mLocationHandler.getActivity().startActivityForResult(i, RQCODE_PICK_LOCATION);
    }

    @Override
    public boolean processActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only the low 16 bits of the request code are compared. For example, 0x1001B masked gives
        // 0x1B, which is 27 and matches.
        if (resultCode == Activity.RESULT_OK && intent != null && RQCODE_PICK_LOCATION == (requestCode & 0xffff)) {
            // Missing extras default to 0.0, so a result without coordinates is stored as 0, 0.
            double latitude = intent.getDoubleExtra("latitude", 0.0);
            double longitude = intent.getDoubleExtra("longitude", 0.0);
            Location location = new Location("picker");
            location.setLatitude(latitude);
            location.setLongitude(longitude);

            // Stored before resolving, so AddressResolveListener sees isLocationSet true and can
            // fall back to coordinates.
            mLocationHandler.setLocation(latitude, longitude);
            if (ConnectionManager.internetAvailable(mLocationHandler.getActivity())) {
                GeocodeHelper.getAddressFromCoordinates(mLocationHandler.getActivity().getApplication(), location, new
                       AddressResolveListener());
            } else {
                // When offline, an empty address makes the listener show coordinate text instead.
                new AddressResolveListener().onAddressResolved("");
            }
            return true;
        }
        return false;
    }

    /**
     * Read-only mode opens the location in an external map; editable mode reopens the picker
     * instead.
     */
    private void doLocationClickAction() {
        if (mLocationHandler.isReadOnly()) {
            // For coordinates 45.0 and 9.0 this builds "geo:45.0,9.0?q=45.0,9.0"; the query part
            // asks for a pin at that point.
            String uri = "geo:" + mLocationHandler.getLatitude() + "," + mLocationHandler
                    .getLongitude() + "?q=" + mLocationHandler.getLatitude() + "," + mLocationHandler
                    .getLongitude();

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            Application app = mLocationHandler.getActivity().getApplication();
            // If no installed app handles geo URIs, a web maps URL with the same coordinates is
            // opened instead.
            if (!IntentChecker.isAvailable(app, intent, null)) {
                uri = "http://maps.google.com/maps?q=" + mLocationHandler.getLatitude() + "," + mLocationHandler
                        .getLongitude();
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            }
            mLocationHandler.getActivity().startActivity(intent);
        } else {
            startLocationPicker();
        }
    }

    private void showLocationRemoveDialog() {
        MaterialDialogWrapper.Builder materialDialog = new MaterialDialogWrapper.Builder(mLocationHandler.getActivity());
        materialDialog.content(R.string.remove_location);
        materialDialog.positiveText(R.string.ok);
        // Confirming clears the location, and refreshLocation then hides the container.
        materialDialog.onPositive((dialog, which) -> {
            mLocationHandler.unsetLocation();
            refreshLocation();
        });
        materialDialog.build().show();
    }

    private void initViewLocation() {
        refreshLocationTextView();
        mLocationHandler.getLocationTextView().setOnClickListener(v -> doLocationClickAction());
        // The long click is consumed only in editable mode, where it offers removal.
        mLocationHandler.getLocationTextView().setOnLongClickListener(view -> {
            if (!mLocationHandler.isReadOnly()) {
                showLocationRemoveDialog();
                return true;
            } else {
                return false;
            }
        });
        // Text is refreshed before the map, so an address lookup may already be under way when the
        // container is shown.
        refreshLocation();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // Map and marker taps do the same as tapping the text view.
        map.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                doLocationClickAction();
            }
        });
        map.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                doLocationClickAction();
                // Returning true consumes the tap, so the map skips its default marker behaviour.
                return true;
            }
        });
        map.setOnMapLongClickListener(new GoogleMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                if (!mLocationHandler.isReadOnly()) showLocationRemoveDialog();

            }
        });

        if (mLocationHandler.isLocationSet()) {
            LatLng latLng = new LatLng(mLocationHandler.getLatitude(), mLocationHandler.getLongitude());
            // Clearing first keeps repeated onMapReady calls from stacking markers; the camera
            // zooms to level 15 on the point.
            map.clear();
            map.addMarker(new MarkerOptions().position(latLng));
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
        }
    }

    /**
     * Only onAddressResolved does any work; the other callbacks are not used for address lookups.
     */
    private class AddressResolveListener implements OnGeoUtilResultListener {
        @Override
        public void onCoordinatesResolved(Location location, String address) {

        }

        @Override
        public void onLocationRetrieved(Location location) {

        }

        @Override
        public void onLocationUnavailable() {

        }

        @Override
        public void onAddressResolved(String address) {
            try {
                // An empty result is replaced by coordinate text like "45.0, 9.0", unless the
                // location has been removed in the meantime.
                if (TextUtils.isEmpty(address)) {
                    if (!mLocationHandler.isLocationSet()) return;
                    address = mLocationHandler.getLatitude() + ", " + mLocationHandler.getLongitude();
                }
                // Coordinate text is displayed but not saved as the address, so a later
                // refreshLocationTextView will try to resolve it again.
                if (!GeocodeHelper.areCoordinates(address)) {
                    mLocationHandler.setAddress(address);
                }
                mLocationHandler.getLocationTextView().setText(address);
            } finally {
                // Runs even after the early return, keeping the container's visibility in step
                // with isLocationSet.
                refreshLocation();
            }
        }
    }

    /**
     * Contract the host implements to supply views, the map fragment and storage for the location
     * and address.
     */
    public interface ILocationHandler {

        SupportMapFragment getMapFragment();

        void setLocation(double latitude, double longitude);

        void unsetLocation();

        boolean isLocationSet();

        double getLatitude();

        double getLongitude();

        Activity getActivity();

        boolean isReadOnly();

        TextView getLocationTextView();

        View getLocationContainer();

        void setAddress(String address);

        String getAddress();
    }
}
