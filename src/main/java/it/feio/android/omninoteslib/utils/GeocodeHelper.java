package it.feio.android.omninoteslib.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import io.nlopez.smartlocation.SmartLocation;
import io.nlopez.smartlocation.location.utils.LocationState;

import it.feio.android.omninoteslib.helpers.GeoCodeProviderFactory;
import it.feio.android.omninoteslib.models.listeners.OnGeoUtilResultListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Current position through smartlocation, and addresses through Android's Geocoder. Results come
 * back on the main thread.
 */
public class GeocodeHelper {

    /**
     * A fix that has not come within this time is reported as unavailable.
     */
    private static final long LOCATION_TIMEOUT_MS = 20000;

    private static final String NUMBER = "-?\\d+(\\.\\d+)?([eE]-?\\d+)?";
    private static final Pattern COORDINATES = Pattern.compile("\\s*" + NUMBER + "\\s*,\\s*" + NUMBER + "\\s*");

    /**
     * Asks for one fix of the current position. The listener hears exactly once: onLocationRetrieved,
     * or onLocationUnavailable when location services are off, no provider can be used, or no fix
     * came in time. The location permission must already be granted.
     */
    public static void getLocation(IGeoCodeHelperServices services, OnGeoUtilResultListener listener) {
        Context context = services.getAppContext();
        final SmartLocation.LocationControl control = SmartLocation.with(context)
                .location(GeoCodeProviderFactory.getProvider(context)).oneFix();
        LocationState state = control.state();
        if (!state.locationServicesEnabled() || !state.isAnyProviderAvailable()) {
            listener.onLocationUnavailable();
            return;
        }

        final Handler handler = new Handler(Looper.getMainLooper());
        final boolean[] answered = {false};
        final Runnable timeout = () -> {
            if (!answered[0]) {
                answered[0] = true;
                control.stop();
                listener.onLocationUnavailable();
            }
        };
        handler.postDelayed(timeout, LOCATION_TIMEOUT_MS);
        control.start(location -> handler.post(() -> {
            if (!answered[0]) {
                answered[0] = true;
                handler.removeCallbacks(timeout);
                if (location != null) {
                    listener.onLocationRetrieved(location);
                } else {
                    listener.onLocationUnavailable();
                }
            }
        }));
    }

    /**
     * Looks up the address of the location in the background and hands it to
     * onAddressResolved, or an empty string when there is none or the look-up failed.
     */
    public static void getAddressFromCoordinates(Context context, Location location, OnGeoUtilResultListener listener) {
        final Context appContext = context.getApplicationContext();
        final double latitude = location.getLatitude();
        final double longitude = location.getLongitude();
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            String address = "";
            if (Geocoder.isPresent()) {
                try {
                    List<Address> addresses = new Geocoder(appContext, Locale.getDefault()).getFromLocation(latitude, longitude, 1);
                    if (addresses != null && !addresses.isEmpty()) {
                        address = formatAddress(addresses.get(0));
                    }
                } catch (IOException | IllegalArgumentException e) {
                    address = "";
                }
            }
            final String result = address;
            handler.post(() -> listener.onAddressResolved(result));
        }).start();
    }

    /**
     * True when the text is a pair of numbers as "latitude, longitude" (e.g. "45.1, 9.2"), the way
     * a location without an address is shown.
     */
    public static boolean areCoordinates(String text) {
        return text != null && COORDINATES.matcher(text).matches();
    }

    private static String formatAddress(Address address) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (!TextUtils.isEmpty(address.getAddressLine(i))) {
                lines.add(address.getAddressLine(i));
            }
        }
        if (lines.isEmpty()) {
            // no address lines: the locality at least, if known
            if (!TextUtils.isEmpty(address.getThoroughfare())) {
                lines.add(address.getThoroughfare());
            }
            if (!TextUtils.isEmpty(address.getLocality())) {
                lines.add(address.getLocality());
            }
        }
        return TextUtils.join(", ", lines);
    }
}
