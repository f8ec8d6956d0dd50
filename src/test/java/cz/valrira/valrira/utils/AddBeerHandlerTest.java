/*
 * Robolectric test of adding a drink from the main screen when the location setting is on. A
 * shadowed geocoder and a simulated GPS fix give the drink a place while the permission is
 * granted. A denied permission request and the add-beer shortcut store the drink without one. The
 * add helper presses the add button and confirms the dialog. waitForDrink counts toasts to tell
 * when each drink is stored, then reads the newest drink back from the database. The Before method
 * resets the smartlocation singleton so each test gets a fresh LocationManager.
 */
package cz.valrira.valrira.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.activities.Shortcut_AddBeer_Activity;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.model.drink.IDBDrink;
import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

/**
 * Installs the geocoder below in place of the platform one for every test in this class.
 */
@Config(shadows = AddBeerHandlerTest.PragueGeocoder.class)
public class AddBeerHandlerTest extends AppTest {

    /** The device's geocoder service: knows one street. */
    @Implements(Geocoder.class)
    public static class PragueGeocoder {
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            // Only a point within 0.001 degrees of the simulated fix gets an address line. Any
            // other point still yields one Address, but it has no line.
            if (Math.abs(latitude - 50.0865) < 1e-3 && Math.abs(longitude - 14.4175) < 1e-3) {
                address.setAddressLine(0, "Husova 17, Praha");
            }
            return Collections.singletonList(address);
        }
    }

    @Before
    public void clearSmartLocationState() throws Exception {
        // smartlocation keeps the first application's LocationManager in a static
        Field f = Class.forName("io.nlopez.smartlocation.location.utils.LocationState").getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void withTheLocationSettingADrinkIsStoredWithTheDevicesPlaceOrWithoutItWhenRefused() throws Exception {
        chooseTemplate(firstStart(), storeBeer("Plzen", "12"), storeVolume("Velke", 0.5f));
        // Turns on storing a place with each drink.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .edit().putBoolean("settings_bottle_location", true).commit();
        LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Location services, the GPS provider and the fine-location permission are all enabled, so
        // adding a drink waits for a real fix.
        shadowOf(locations).setLocationEnabled(true);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);

        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        add(main);
        // The pause lets the location request start off the main thread before the looper runs;
        // the progress dialog with the takes-long message is then expected.
        Thread.sleep(400);
        ShadowLooper.idleMainLooper();
        Dialog waiting = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.addbeer_takes_long), shadowOf((ProgressDialog) waiting).getMessage());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(50.0865);
        fix.setLongitude(14.4175);
        fix.setTime(System.currentTimeMillis());
        // The fix matches the geocoder's one known point, so the stored place gets the address
        // "Husova 17, Praha".
        shadowOf(locations).simulateLocation(fix);
        IBeerLocation place = waitForDrink(main, 1).drinkGetLocation();
        assertEquals(50.0865, place.getLatitude(), 1e-6);
        assertEquals(14.4175, place.getLongitude(), 1e-6);
        assertEquals("Husova 17, Praha", place.getAddress());
        assertFalse(waiting.isShowing());

        // With the permission denied, adding a drink makes the activity request it, which
        // Robolectric records as an activity started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        add(main);
        // the system asks the user, who refuses
        ShadowActivity.IntentForResult ask = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(ask);
        // These extras mimic the platform's permission result for one permission that was denied.
        shadowOf(main).receiveResult(ask.intent, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.ACCESS_FINE_LOCATION})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        // The second drink is stored with no place.
        assertNull(waitForDrink(main, 2).drinkGetLocation());

        // the shortcut has no screen to ask from: it stores without a place
        Shortcut_AddBeer_Activity shortcut = Robolectric.buildActivity(Shortcut_AddBeer_Activity.class,
                new Intent("cz.valrira.valrira.shortcut.addbeer")).setup().get();
        // The shortcut's drink is the third one stored.
        assertNull(waitForDrink(main, 3).drinkGetLocation());
        assertNull(shadowOf(shortcut).getNextStartedActivityForResult());
    }

    /**
     * The looper runs before and after each step so the button's handler and the confirm dialog
     * have settled before the next step.
     */
    private static void add(Activity_Main main) {
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btnAddBeer).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static IDBDrink waitForDrink(Activity_Main main, int count) throws InterruptedException {
        // Polls up to 500 times every 10 ms, about 5 seconds, until the given number of toasts has
        // appeared. It returns the last drink even on timeout, so a missing drink shows up in the
        // later asserts.
        for (int i = 0; i < 500 && ShadowToast.shownToastCount() < count; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return new BeerDBDriver(main).getLastDrink();
    }
}
