/*
 * Exercises the drink editors the diary opens, checking the stored drinks and the editor screens
 * after each run. The tests cover editing a drink with a picked place, refusing a future time,
 * adding a half-on-half drink, the offline place text, dropping the place when the pub changes,
 * and keeping a picked date across recreation. The class-wide @Config installs PlaceGeocoder,
 * which answers every address lookup with one static list. A test sets that list before the editor
 * looks up an address. pickPlace fills in the location picker the editor has just started, passes
 * its result back and then waits for the editor's place text.
 */
package cz.valrira.valrira.activities.gui.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Context;
import android.location.Address;
import android.net.ConnectivityManager;
import android.location.Geocoder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.schibstedspain.leku.LocationPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import cz.valrira.R;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.db.Database;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.beerdate.BeerDateFactory;
import cz.valrira.valrira.model.drink.DrinkFactory;
import cz.valrira.valrira.model.drink.IDrink;
import cz.valrira.valrira.model.drink.IDrinkList;
import cz.valrira.valrira.model.drink.IMutableDrink;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;

@Config(shadows = DrinkEditTest.PlaceGeocoder.class)
public class DrinkEditTest extends DiaryScreens {

    /** Robolectric's Geocoder keeps its answer per instance; the app makes its own, so the answer is shared here. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        /**
         * Empty unless a test sets it, so a lookup then finds no address.
         */
        static List<Address> sAddresses = Collections.emptyList();

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present on every call.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and returns the shared list as it is.
            return sAddresses;
        }
    }

    @Test
    public void editChangesTheStoredDrinkAndKeepsThePlacePickedWithItsAddress() throws Exception {
        // The drink is stored under the pub firstStart returns, whose name the test later expects
        // to read Home.
        IPub home = firstStart();
        IBeerDetails plzen = storeBeer("Plzen", "12");
        IVolume big = storeVolume("Velke", 0.5f);
        storeVolume("Male", 0.3f);
        storeDrink(home, plzen, big, daysAgo(1, 20, 0));
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, "Husova 17, Praha");
        // Set before the pick, so the lookup made once the editor has the coordinates returns this
        // single address line.
        PlaceGeocoder.sAddresses = Collections.singletonList(address);

        Activity_BeerPager diary = openDiary();
        swipe(diary, -1);
        tapRow(page(diary), "Plzen");
        ShadowActivity.IntentForResult edit = shadowOf(diary).getNextStartedActivityForResult();
        Activity_SingleDrinkEdit editor = Robolectric.buildActivity(Activity_SingleDrinkEdit.class, edit.intent).setup().get();
        // A drink opened from a diary row shows the edit title.
        assertEquals(editor.getString(R.string.title_activity_activity__beer_edit), editor.getTitle().toString());
        choose(editor, R.id.txt_volume, "Male");

        // The button starts the location picker; pickPlace returns the text the editor then shows,
        // here the address line.
        editor.findViewById(R.id.btn_addlocation).performClick();
        assertEquals("Husova 17, Praha", pickPlace(editor, "50.0843", "14.4185"));
        // With a place set, its container shows and the add button is hidden.
        assertEquals(View.VISIBLE, editor.findViewById(R.id.locationContainer).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.btn_addlocation).getVisibility());
        saveInto(diary, edit, editor);

        // The drink keeps its day, so that day still holds exactly one drink; its coordinates are
        // checked to within 1e-9, and the address is stored with them.
        assertEquals(1, storedDrinks(daysAgo(1, 20, 0)).size());
        IDrink stored = storedDrinks(daysAgo(1, 20, 0)).get(0);
        assertEquals("Male", stored.drinkGetVolume().getName());
        assertEquals("Home", stored.drinkGetPub().getName());
        assertEquals(50.0843, stored.drinkGetLocation().getLatitude(), 1e-9);
        assertEquals(14.4185, stored.drinkGetLocation().getLongitude(), 1e-9);
        assertEquals("Husova 17, Praha", stored.drinkGetLocation().getStoredAddress());
        assertTrue(pageTexts(diary), pageTexts(diary).startsWith("Plzen 12°\nHome\nMale\n"));

        // With the lookup now answering nothing, the address shown on reopening has to come from
        // the stored drink.
        PlaceGeocoder.sAddresses = Collections.emptyList();
        tapRow(page(diary), "Plzen");
        Activity_SingleDrinkEdit again = Robolectric.buildActivity(Activity_SingleDrinkEdit.class,
                shadowOf(diary).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("Husova 17, Praha", ((TextView) again.findViewById(R.id.locationText)).getText().toString());
    }

    @Test
    public void aFutureTimeIsRefusedAndNothingIsStored() {
        openDatabase();
        IPub tiger = storePub("U Zlateho tygra");
        IBeerDetails plzen = storeBeer("Plzen", "12");
        IVolume big = storeVolume("Velke", 0.5f);
        storeDrink(tiger, plzen, big, daysAgo(0, 0, 1));
        Activity_BeerPager diary = openDiary();
        shadowOf(diary).clickMenuItem(R.id.beerpager_action_new_beer);
        Activity_SingleDrinkEdit editor = Robolectric.buildActivity(Activity_SingleDrinkEdit.class,
                shadowOf(diary).getNextStartedActivityForResult().intent).setup().get();

        // daysAgo(-1, 0, 1) is 00:01 on the day after the diary's today, so the picked time lies
        // in the future.
        pickDateAndTime(editor, daysAgo(-1, 0, 1));
        // Saving with OK brings up a dialog with the future-date message; the editor must stay
        // open and nothing is stored for that day.
        AlertDialog refused = save(editor, DialogInterface.BUTTON_POSITIVE);

        assertEquals(editor.getString(R.string.future_date), shadowOf(refused).getMessage().toString());
        assertFalse(editor.isFinishing());
        assertEquals(0, storedDrinks(daysAgo(-1, 0, 1)).size());
    }

    @Test
    public void aHalfOnHalfDrinkAddedFromTheDiaryStoresItsTwoParts() {
        openDatabase();
        IPub tiger = storePub("U Zlateho tygra");
        IBeerDetails plzen = storeBeer("Plzen", "12");
        IBeerDetails kozel = storeBeer("Kozel", "11");
        storeBeer("Budvar", "10");
        storeBeer("Radegast", "12");
        IVolume big = storeVolume("Velke", 0.5f);
        Date day = daysAgo(1, 20, 0);
        // The half-on-half drink, with two beers, is built and inserted straight into the
        // database, a day back at 20:00.
        IMutableDrink halfOnHalf = DrinkFactory.createMutableDrink();
        halfOnHalf.drinkSetPub(tiger);
        halfOnHalf.drinkSetDetails(DrinkDetailsFactory.createHalfOnHalfDrinkDetails(plzen, kozel));
        halfOnHalf.drinkSetVolume(big);
        halfOnHalf.drinkSetDate(BeerDateFactory.createSpecificDate(day));
        BeerDBDriver.insertDrink(DrinkFactory.createStorableDrinkContainer(halfOnHalf));

        Activity_BeerPager diary = openDiary();
        swipe(diary, -1);
        shadowOf(diary).clickMenuItem(R.id.beerpager_action_new_beer);
        ShadowActivity.IntentForResult add = shadowOf(diary).getNextStartedActivityForResult();
        // The half-on-half editor is built from the intent that the new-drink action started.
        Activity_HalfOnHalfDrinkEdit editor = Robolectric.buildActivity(Activity_HalfOnHalfDrinkEdit.class, add.intent).setup().get();
        // The second field is chosen before the first, yet the stored parts follow the fields:
        // index 0 holds the first field's beer and index 1 the second's.
        choose(editor, R.id.txt_brewery2, "Radegast");
        choose(editor, R.id.txt_brewery1, "Budvar");
        // 21:00 keeps the new drink on the same day as the 20:00 one, and the test reads it as the
        // second of the two drinks stored.
        pickDateAndTime(editor, daysAgo(1, 21, 0));
        saveInto(diary, add, editor);

        IDrinkList stored = storedDrinks(day);
        assertEquals(2, stored.size());
        IDrinkDetails parts = stored.get(1).drinkGetDetails();
        assertEquals(IDrinkDetails.EDrinkType.DRINK_TYPE_HALF_ON_HALF, parts.getDrinkDetailsType());
        assertEquals(2, parts.getDrinkDetailsCount());
        assertEquals("Budvar", parts.getDrinkDetail(0).getDetails().getBrewery());
        assertEquals("Radegast", parts.getDrinkDetail(1).getDetails().getBrewery());
    }

    @Test
    public void offlineAPlaceShowsItsCoordinatesItsMapOpensThePickerAndAPubWithItsOwnPlaceDropsIt() throws Exception {
        IPub home = firstStart();
        storePub("U Zlateho tygra");
        IBeerDetails plzen = storeBeer("Plzen", "12");
        IVolume big = storeVolume("Velke", 0.5f);
        storeDrink(home, plzen, big, daysAgo(1, 20, 0));
        Activity_BeerPager diary = openDiary();
        swipe(diary, -1);
        tapRow(page(diary), "Plzen");
        ShadowActivity.IntentForResult edit = shadowOf(diary).getNextStartedActivityForResult();
        Activity_SingleDrinkEdit editor = Robolectric.buildActivity(Activity_SingleDrinkEdit.class, edit.intent).setup().get();
        // With no active network set, the place text the test expects is the two coordinates
        // joined by a comma and a space.
        shadowOf((ConnectivityManager) editor.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        editor.findViewById(R.id.btn_addlocation).performClick();
        assertEquals("50.0843, 14.4185", pickPlace(editor, "50.0843", "14.4185"));
        // Clicking the map fragment's view must start the location picker again.
        editor.getSupportFragmentManager().findFragmentById(R.id.map).getView().performClick();
        assertEquals(LocationPickerActivity.class.getName(),
                shadowOf(editor).getNextStartedActivityForResult().intent.getComponent().getClassName());

        // Choosing the other stored pub hides both the place container and the add button, and the
        // saved drink then has no location.
        choose(editor, R.id.txt_source, "U Zlateho tygra");
        assertEquals(View.GONE, editor.findViewById(R.id.locationContainer).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.btn_addlocation).getVisibility());
        saveInto(diary, edit, editor);
        IDrink stored = storedDrinks(daysAgo(1, 20, 0)).get(0);
        assertEquals("U Zlateho tygra", stored.drinkGetPub().getName());
        assertNull(stored.drinkGetLocation());
    }

    @Test
    public void theDateAndTimePickedBeforeRotationAreStored() {
        openDatabase();
        storeDrink(storePub("U Zlateho tygra"), storeBeer("Plzen", "12"), storeVolume("Velke", 0.5f), daysAgo(1, 20, 0));
        Activity_BeerPager diary = openDiary();
        swipe(diary, -1);
        tapRow(page(diary), "Plzen");
        ShadowActivity.IntentForResult edit = shadowOf(diary).getNextStartedActivityForResult();
        // The controller is kept so that recreate can destroy and rebuild the editor, as a
        // rotation does.
        ActivityController<Activity_SingleDrinkEdit> editor = Robolectric.buildActivity(Activity_SingleDrinkEdit.class, edit.intent).setup();

        Date when = daysAgo(3, 18, 45);
        pickDateAndTime(editor.get(), when);
        // After recreate, editor.get() returns the new instance, and saving it must still store
        // the picked time, moving the drink from one day back to three days back.
        editor.recreate();
        saveInto(diary, edit, editor.get());

        // Nothing may remain on the old day, and the new day must hold the one drink to the
        // minute.
        assertEquals(0, storedDrinks(daysAgo(1, 20, 0)).size());
        IDrinkList stored = storedDrinks(when);
        assertEquals(1, stored.size());
        assertEquals(when.getTime() / 60_000, stored.get(0).drinkGetDate().getDate().getTime() / 60_000);
    }

    /** Enters the place on the picker the editor has just opened, returns there, and waits for the text it then shows. */
    private static String pickPlace(Activity_SingleDrinkEdit editor, String latitude, String longitude) throws Exception {
        // The editor must just have started the picker for a result; the next started intent is
        // taken to be that one.
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        LocationPickerActivity picker = Robolectric.buildActivity(LocationPickerActivity.class, pick.intent).setup().get();
        // The picker's form is the first child of the content view: latitude field at index 0,
        // longitude field at 1, and at 2 the button that finishes with the result.
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(latitude);
        ((EditText) form.getChildAt(1)).setText(longitude);
        form.getChildAt(2).performClick();
        // The picker's result code and intent are handed back to the editor here, since nothing
        // else delivers them.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        TextView place = editor.findViewById(R.id.locationText);
        // The loop runs the main looper up to 500 times with 10 ms sleeps, about five seconds, and
        // stops as soon as the text is non-empty; if it stays empty, the empty string is returned.
        for (int i = 0; i < 500 && place.getText().length() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        return place.getText().toString();
    }
}
