/*
 * Runs the main screen's database check from its drawer, then follows the problem it reports into
 * the diary. The first test sees a clean database pass. It then deletes a pub that a drink still
 * uses and expects the report to name that drink's date and time and, once confirmed, to open
 * Activity_BeerPager on its day. The second test turns on use_beer_day, stores a drink at 2:30 and
 * deletes every volume. It expects the diary to open on the day before, the drinking day that hour
 * counts to.
 */
package cz.valrira.valrira.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.preference.PreferenceManager;
import android.content.DialogInterface;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Date;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.activities.gui.diary.Activity_BeerPager;
import cz.valrira.valrira.activities.gui.diary.DiaryScreens;
import cz.valrira.valrira.db.Database;
import cz.valrira.valrira.db.PubDBDriver;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

import static org.robolectric.Shadows.shadowOf;

public class DBCheckTest extends DiaryScreens {

    @Test
    public void checkReportsACleanDatabaseAndADrinkWithoutItsPubAndOpensTheDiaryOnItsDay() throws Exception {
        openDatabase();
        IPub tiger = storePub("U Zlateho tygra");
        IPub lokal = storePub("Lokal");
        IBeerDetails plzen = storeBeer("Plzen", "12");
        IVolume big = storeVolume("Velke", 0.5f);
        storeDrink(tiger, plzen, big, daysAgo(1, 20, 0));
        // This drink, four days back at 19:15, is the one that will lose its pub.
        Date orphan = daysAgo(4, 19, 15);
        storeDrink(lokal, plzen, big, orphan);
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();

        // While every reference is intact, the check reports success.
        AlertDialog clean = checkDB(main);
        assertEquals(main.getString(R.string.main_dlg_checkdb_success), shadowOf(clean).getMessage().toString());
        clean.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The drink at Lokal now refers to a pub that no longer exists, which the next check must
        // report.
        PubDBDriver.deletePub(lokal);
        AlertDialog problem = checkDB(main);
        String message = shadowOf(problem).getMessage().toString();
        // Date and time are formatted the way the app formats them, so the report is matched
        // exactly.
        assertTrue(message, message.contains(DateConverter.formatDate_YMD(main, orphan)));
        assertTrue(message, message.contains(DateConverter.formatDate_HM(main, orphan)));
        problem.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Activity_BeerPager diary = opened(main, Activity_BeerPager.class);
        // Confirming opens the diary whose title ends with the orphan drink's day.
        assertTrue(diary.getTitle().toString(), diary.getTitle().toString().endsWith(DateConverter.formatDate_DayDate(diary, orphan)));
    }

    @Test
    public void aDrinkAfterMidnightWithoutItsVolumeOpensTheDrinkingDayItCountsTo() throws Exception {
        openDatabase();
        // commit() stores the preference before the main screen starts.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("use_beer_day", true).commit();
        IPub tiger = storePub("U Zlateho tygra");
        IBeerDetails plzen = storeBeer("Plzen", "12");
        IVolume big = storeVolume("Velke", 0.5f);
        Date afterMidnight = daysAgo(2, 2, 30);
        storeDrink(tiger, plzen, big, afterMidnight);
        // Removing every volume leaves the drink without its volume, which the check must find.
        Database.getInstance().execSQL("DELETE FROM volume");
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();

        checkDB(main).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Activity_BeerPager diary = opened(main, Activity_BeerPager.class);
        // With beer days on, 2:30 two days ago counts to the day before; noon three days ago only
        // names that date.
        assertTrue(diary.getTitle().toString(), diary.getTitle().toString().endsWith(DateConverter.formatDate_DayDate(diary, daysAgo(3, 12, 0))));
    }

    private static AlertDialog checkDB(Activity_Main main) throws Exception {
        Field drawerField = Activity_Main.class.getDeclaredField("mDrawer");
        drawerField.setAccessible(true);
        Drawer drawer = (Drawer) drawerField.get(main);
        for (IDrawerItem item : drawer.getDrawerItems()) {
            if (item instanceof Nameable && ((Nameable) item).getName() != null
                    && main.getString(R.string.main_menu_check_db).equals(((Nameable) item).getName().getText(main))) {
                drawer.setSelection(item, true);
            }
        }
        // Up to 500 rounds of 10 ms, about 5 seconds. ProgressDialog extends AlertDialog and is
        // skipped, so only the result dialog is returned.
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && !(dialog instanceof ProgressDialog) && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no dialog, latest " + ShadowDialog.getLatestDialog());
    }
}
