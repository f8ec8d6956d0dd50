/*
 * Returns a new smart-location provider on each call, one that prefers Google Play Services
 * location and falls back when those services are missing.
 */
package it.feio.android.omninoteslib.helpers;

import android.content.Context;

import io.nlopez.smartlocation.location.LocationProvider;
import io.nlopez.smartlocation.location.providers.LocationGooglePlayServicesWithFallbackProvider;

public class GeoCodeProviderFactory {

	public static LocationProvider getProvider(Context context) {
		return new LocationGooglePlayServicesWithFallbackProvider(context);
	}
}
