/*
 * Checks how the settings change the start screen: the beer-day option, counting non-alcoholic
 * drinks, switching language with a restart, Czech plural forms, and the location options for
 * adding pubs and drinks. Each test stores data and starts Activity_Main. It then uses
 * changeSetting, which opens the settings through the drawer, clicks a preference by key and
 * returns, resuming the start screen. The remaining helpers read single text views from the start
 * screen, or run the add-pub and add-drink flows and report the action of any screen they start.
 */
package cz.valrira.valrira.activities.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.preference.Preference;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.activities.MainDrawer;
import cz.valrira.valrira.activities.dialogs.CustomAlertDialogFragment;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

public class SettingsTest extends AppTest {

    /**
     * The default locale is captured when the test object is built, so restoreLocale can put it
     * back after each test and no test inherits a changed default.
     */
    private final Locale mLocale = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(mLocale);
    }

    @Test
    public void beerDaySettingCountsTheNightToTheDayBefore() throws Exception {
        openDatabase();
        IPub pub = storePub("U Fleku");
        IBeerDetails beer = storeBeer("Flekovsky", "13");
        IVolume half = storeVolume("Velke", 0.5f);
        // Last year's dates put the two night drinks on fixed calendar days, away from today's
        // drink, whatever day the test runs.
        int lastYear = Calendar.getInstance().get(Calendar.YEAR) - 1;
        Date evening = at(lastYear, Calendar.MARCH, 14, 23);
        storeDrink(pub, beer, half, evening);
        // 23:00 on the 14th and 02:00 on the 15th fall on two calendar days, so the best day first
        // shows 1 beer. With the beer day on, the 02:00 drink counts toward the 14th, giving 2
        // beers dated that evening.
        storeDrink(pub, beer, half, at(lastYear, Calendar.MARCH, 15, 2));
        // A third drink a minute old sits alone on today; one beer can tie the separate night
        // drinks but not the 2 of the combined night.
        storeDrink(pub, beer, half, new Date(System.currentTimeMillis() - 60_000));
        ActivityController<Activity_Main> start = Robolectric.buildActivity(Activity_Main.class).setup();
        // Runs queued main-thread work so the statistics text is filled in before it is read.
        ShadowLooper.idleMainLooper();
        assertTrue(maxDay(start), maxDay(start).startsWith("1 beer ("));

        changeSetting(start, "use_beer_day");

        // The expected date uses the device date format, the same one the screen prints with.
        String day = DateFormat.getDateFormat(start.get()).format(evening);
        assertTrue(maxDay(start), maxDay(start).startsWith("2 beers (") && maxDay(start).endsWith(day + ")"));
    }

    @Test
    public void nonAlcoholicDrinksCountWhileTheSettingIsOn() throws Exception {
        openDatabase();
        IPub pub = storePub("U Fleku");
        IVolume half = storeVolume("Velke", 0.5f);
        long now = System.currentTimeMillis();
        storeDrink(pub, storeBeer("Plzen", "12"), half, new Date(now - 2 * 60_000));
        // The second drink has grade "0", which is what separates the two counts below.
        storeDrink(pub, storeBeer("Birell", "0"), half, new Date(now - 60_000));
        ActivityController<Activity_Main> start = Robolectric.buildActivity(Activity_Main.class).setup();
        ShadowLooper.idleMainLooper();
        // The three lines are the total, the label of the other count and that count. Changing the
        // setting swaps which figure is the total: 2 becomes 1 and 1 becomes 2.
        assertEquals("2 beers\nAlcoholic only\n1 beer\n", thisYear(start));

        changeSetting(start, "count_non_alco");

        assertEquals("1 beer\nWith non-alcoholic\n2 beers\n", thisYear(start));
    }

    @Test
    public void languageChangeOffersARestartIntoTheChosenLanguage() throws Exception {
        openDatabase();
        ActivityController<Activity_Main> start = Robolectric.buildActivity(Activity_Main.class).setup();
        ActivityController<Activity_Settings> settings = openSettings(start);

        clickPreference(settings.get(), "sets_language");
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // The test relies on Czech being item 2 of the language list.
        assertEquals("Čeština", languages.getListView().getAdapter().getItem(2));
        shadowOf(languages).clickOnItem(2);
        ShadowLooper.idleMainLooper();
        AlertDialog restart = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(settings.get().getString(R.string.dlg_restart_text), shadowOf(restart).getMessage().toString());
        // Confirming the restart makes the settings screen start a new main screen, and that
        // intent is replayed to build the start screen in the chosen language.
        restart.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        Intent relaunch = shadowOf(settings.get()).getNextStartedActivity();
        Activity_Main again = Robolectric.buildActivity(Activity_Main.class, relaunch).setup().get();
        assertEquals(new Locale("cs", "CZ"), again.getResources().getConfiguration().locale);
    }

    @Test
    public void czechShowsTheStartScreenInCzechWithTheFormsOfOneThreeAndFiveBeers() throws Exception {
        openDatabase();
        IPub here = storePub("U Fleku");
        IPub there = storePub("Na Kovarne");
        IBeerDetails plzen = storeBeer("Plzen", "12");
        IBeerDetails kozel = storeBeer("Kozel", "11");
        IVolume half = storeVolume("Velke", 0.5f);
        long now = System.currentTimeMillis();
        // Five drinks a few seconds apart all fall today, one at here and four at there, so the
        // screen shows the forms for 1, 3 and 5 beers.
        storeDrink(here, plzen, half, new Date(now - 5_000));
        storeDrink(there, plzen, half, new Date(now - 4_000));
        storeDrink(there, plzen, half, new Date(now - 3_000));
        storeDrink(there, kozel, half, new Date(now - 2_000));
        storeDrink(there, kozel, half, new Date(now - 1_000));
        // Choosing here as the template pub makes "Dnes tady" (today here) count only its 1 drink.
        chooseTemplate(here, plzen, half);
        ActivityController<Activity_Main> start = Robolectric.buildActivity(Activity_Main.class).setup();
        ActivityController<Activity_Settings> settings = openSettings(start);

        clickPreference(settings.get(), "sets_language");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Activity_Main again = Robolectric.buildActivity(Activity_Main.class,
                shadowOf(settings.get()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();

        // Collects every text under the root view, so the check holds whatever view each line sits
        // in.
        String shown = texts(again.findViewById(R.id.txtTodayBeersValue).getRootView());
        assertTrue(shown, shown.contains("\nDnes\n5 piv\n") && shown.contains("\nDnes tady\n1 pivo\n")
                && shown.contains("\nLetos\n3 piva\n") && shown.contains("\nPřidat nápoj\n"));
    }

    @Test
    public void placeSettingsDecideWhetherNewPubsAndDrinksAskWhereYouAre() throws Exception {
        openDatabase();
        chooseTemplate(storePub("Na Kovarne"), storeBeer("Plzen", "12"), storeVolume("Velke", 0.5f));
        ActivityController<Activity_Main> start = Robolectric.buildActivity(Activity_Main.class).setup();
        // With the default settings, both adding a pub and adding a drink start a permission
        // request, and the drink is not stored, so today still shows 0 beers.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, addPubAsks(start));
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, addDrinkAsks(start));
        assertEquals("0 beers", today(start));

        changeSetting(start, "settings_auto_location");
        changeSetting(start, "settings_bottle_location");

        // With both location settings changed neither flow asks, and the confirmed drink is
        // stored.
        assertNull(addPubAsks(start));
        assertNull(addDrinkAsks(start));
        assertEquals("1 beer", today(start));
    }

    private static String today(ActivityController<Activity_Main> start) {
        return ((TextView) start.get().findViewById(R.id.txtTodayBeersValue)).getText().toString();
    }

    /**
     * Launches add-pub with a name, builds that screen from the intent the start screen started,
     * and returns the action of whatever it starts next, or null if it starts nothing.
     */
    private static String addPubAsks(ActivityController<Activity_Main> start) {
        Activity_AddPub.launchAdd(start.get(), "U Pinkasu");
        Activity_AddPub addPub = Robolectric.buildActivity(Activity_AddPub.class,
                shadowOf(start.get()).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        Intent asked = shadowOf(addPub).getNextStartedActivity();
        return asked == null ? null : asked.getAction();
    }

    private static String addDrinkAsks(ActivityController<Activity_Main> start) {
        start.get().findViewById(R.id.btnAddBeer).performClick();
        ShadowLooper.idleMainLooper();
        // the confirmation, not the progress an earlier add may show
        DialogFragment confirm = null;
        // The loop keeps the last CustomAlertDialogFragment in the manager's list, so any earlier
        // dialog fragment is passed over.
        for (Fragment fragment : start.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CustomAlertDialogFragment) {
                confirm = (DialogFragment) fragment;
            }
        }
        ((AlertDialog) confirm.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent asked = shadowOf(start.get()).getNextStartedActivity();
        return asked == null ? null : asked.getAction();
    }

    /**
     * Reads the three this-year lines, skips hidden ones and cuts each text at " (since", so the
     * result holds no dates.
     */
    private static String thisYear(ActivityController<Activity_Main> start) {
        StringBuilder out = new StringBuilder();
        for (int id : new int[]{R.id.txtThisYearTotalValue, R.id.txtThisYearTotalWithNonAlco, R.id.txtThisYearTotalWithNonAlcoValue}) {
            TextView view = start.get().findViewById(id);
            if (view.getVisibility() == View.VISIBLE) {
                out.append(view.getText().toString().split(" \\(since")[0]).append('\n');
            }
        }
        return out.toString();
    }

    private static String maxDay(ActivityController<Activity_Main> start) {
        return ((TextView) start.get().findViewById(R.id.txtTotalMaxBeersValue)).getText().toString();
    }

    /**
     * clear() zeroes every field first, so the time is exactly hour:00:00.000 local time; the
     * month is zero-based like the Calendar constants passed in.
     */
    private static Date at(int year, int month, int day, int hour) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day, hour, 0);
        return calendar.getTime();
    }

    /** Opens the settings from the drawer, clicks the preference and goes back to the start screen. */
    static void changeSetting(ActivityController<Activity_Main> start, String key) throws Exception {
        ActivityController<Activity_Settings> settings = openSettings(start);
        clickPreference(settings.get(), key);
        closeSettings(start, settings);
    }

    /**
     * Gets the intent the drawer's settings item starts, pauses the start screen as leaving it
     * would, and builds the settings screen from that intent.
     */
    static ActivityController<Activity_Settings> openSettings(ActivityController<Activity_Main> start) throws Exception {
        Intent intent = MainDrawer.click(start.get(), R.string.main_menu_settings);
        assertNotNull(intent);
        start.pause();
        ActivityController<Activity_Settings> settings = Robolectric.buildActivity(Activity_Settings.class, intent).setup();
        ShadowLooper.idleMainLooper();
        return settings;
    }

    /**
     * The order follows a return: settings pauses, the start screen resumes while settings is
     * still alive, and then settings stops and is destroyed.
     */
    static void closeSettings(ActivityController<Activity_Main> start, ActivityController<Activity_Settings> settings) {
        settings.pause();
        start.resume();
        settings.stop().destroy();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Walks the preference adapter for the key and clicks that row with a real view, settling
     * afterwards; the test fails if no preference has the key.
     */
    static void clickPreference(Activity_Settings settings, String key) {
        ListView list = settings.getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (key.equals(((Preference) list.getAdapter().getItem(i)).getKey())) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        fail("no preference " + key);
    }
}
