/*
 * Robolectric tests of the start screen and of Up navigation. The first test stores two drinks a
 * minute apart and builds Activity_Main. It then checks today's count, the time since the last
 * drink, the yearly total, and that every expected menu name appears among the drawer items, read
 * through the private mDrawer field. The second test launches ten screens from a bare host and
 * builds each screen from the intent that was captured. It presses Home and compares the parent
 * class that UpRecorder caught in the shared static upTo with the expected parent.
 */
package cz.valrira.valrira.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.IBinder;

import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.activities.gui.Activity_AddDetailsItem;
import cz.valrira.valrira.activities.gui.Activity_AddPub;
import cz.valrira.valrira.activities.gui.fixloc.Activity_FixLoc;
import cz.valrira.valrira.activities.gui.notes.Activity_EditNote;
import cz.valrira.valrira.activities.gui.other.Activity_ShowHTML;
import cz.valrira.valrira.activities.gui.stats.alldetails.Activity_AllDetailsStats;
import cz.valrira.valrira.activities.gui.stats.onedetails.Activity_OneDetails;
import cz.valrira.valrira.activities.gui.stats.personal.Activity_PersonalDetails;
import cz.valrira.valrira.activities.gui.stats.pub.Activity_PubStats;
import cz.valrira.valrira.activities.gui.stats.pubs.Activity_PubsStats;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

public class MainTest extends AppTest {

    /**
     * Set by UpRecorder.navigateUpTo and read by the second test. It is static because the shadow
     * method is static and has no reference to the test instance.
     */
    private static Intent upTo;

    @Test
    public void startScreenShowsTodaysDrinksTheTimeSinceTheLastAndTheDrawer() throws Exception {
        openDatabase();
        IPub pub = storePub("U Zlateho tygra");
        IBeerDetails beer = storeBeer("Plzen", "12");
        IVolume volume = storeVolume("Velke", 0.5f);
        long now = System.currentTimeMillis();
        // The drinks are two minutes and one minute old, so the newest one is about one minute
        // old; the "0:01:" check below relies on that gap.
        storeDrink(pub, beer, volume, new Date(now - 2 * 60_000));
        storeDrink(pub, beer, volume, new Date(now - 60_000));

        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // Runs the main-thread work the screen posted during setup, so the views hold their values
        // before they are read.
        ShadowLooper.idleMainLooper();

        assertEquals("2 beers", ((TextView) main.findViewById(R.id.txtTodayBeersValue)).getText().toString());
        String since = ((TextView) main.findViewById(R.id.chrnLastBeforeValue)).getText().toString();
        // Only the hours and minutes are fixed; the seconds depend on how long setup took. Passing
        // the text as the message shows the actual value on failure.
        assertTrue(since, since.startsWith("0:01:"));
        String total = ((TextView) main.findViewById(R.id.txtThisYearTotalValue)).getText().toString();
        assertTrue(total, total.startsWith("2 beers"));

        // mDrawer is private, so it is read by reflection, as MainDrawer does.
        Field drawerField = Activity_Main.class.getDeclaredField("mDrawer");
        drawerField.setAccessible(true);
        StringBuilder names = new StringBuilder();
        for (IDrawerItem item : ((Drawer) drawerField.get(main)).getDrawerItems()) {
            // Items that are not Nameable or have a null name are skipped, so getText is never
            // called on null.
            if (item instanceof Nameable && ((Nameable) item).getName() != null) {
                // Each name goes on its own line, and the check below only needs each expected
                // name to appear somewhere in this text. Order is not checked.
                names.append(((Nameable) item).getName().getText(main)).append('\n');
            }
        }
        for (int item : new int[]{R.string.main_menu_personal, R.string.main_menu_pubs,
                R.string.main_menu_alldetails, R.string.main_menu_backuprestore,
                R.string.main_menu_check_db, R.string.main_menu_export_csv,
                R.string.main_menu_sync_mc_pubs, R.string.main_menu_settings,
                R.string.main_menu_privacy_policy, R.string.main_menu_license,
                R.string.main_menu_changelog}) {
            assertTrue(main.getString(item), names.toString().contains(main.getString(item)));
        }
    }

    @Test
    @Config(shadows = UpRecorder.class)
    public void upOnEachScreenThatShowsItOpensItsParent() throws Exception {
        openDatabase();
        BackupDB.createInstance(RuntimeEnvironment.getApplication());
        IPub pub = storePub("U Zlateho tygra");
        IBeerDetails beer = storeBeer("Plzen", "12");
        // LinkedHashMap keeps the screens in the listed order. Each key launches a screen from a
        // host, and each value is the class Up must lead to: Activity_PersonalDetails for
        // Activity_FixLoc, Activity_Main for all the others.
        Map<Consumer<Activity>, Class<?>> screens = new LinkedHashMap<>();
        screens.put(Activity_PersonalDetails::launch, Activity_Main.class);
        screens.put(host -> Activity_FixLoc.launch(host), Activity_PersonalDetails.class);
        screens.put(Activity_PubsStats::launch, Activity_Main.class);
        screens.put(Activity_AllDetailsStats::launch, Activity_Main.class);
        screens.put(host -> Activity_ShowHTML.launch(host, R.string.title_activity_privacy_policy, R.raw.policy), Activity_Main.class);
        screens.put(host -> Activity_AddPub.launchEdit(host, pub), Activity_Main.class);
        screens.put(host -> Activity_AddDetailsItem.launchEdit(host, beer), Activity_Main.class);
        screens.put(host -> Activity_EditNote.launch(host, beer, 1), Activity_Main.class);
        screens.put(host -> Activity_PubStats.launch(host, pub), Activity_Main.class);
        screens.put(host -> Activity_OneDetails.launch(host, DrinkDetailsFactory.createSingleDrinkDetails(beer)), Activity_Main.class);
        for (Map.Entry<Consumer<Activity>, Class<?>> screen : screens.entrySet()) {
            // A fresh host on each pass means getNextStartedActivity returns only the intent this
            // screen's launch started.
            Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            screen.getKey().accept(host);
            Intent intent = shadowOf(host).getNextStartedActivity();
            // The screen class is loaded by the name in the intent's component and built with that
            // intent, so it receives the extras its launch method put in.
            Activity shown = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class), intent).setup().get();
            ShadowLooper.idleMainLooper();
            // Cleared before each click so that a screen which does not go up leaves null, not the
            // previous screen's destination. The assertion then fails, naming the screen.
            upTo = null;
            // android.R.id.home is the menu id the action bar's Up button delivers.
            shadowOf(shown).clickMenuItem(android.R.id.home);
            assertEquals(shown.getClass().getSimpleName(), screen.getValue().getName(),
                    upTo == null ? null : upTo.getComponent().getClassName());
        }
    }

    /** The system's side of Up, which Robolectric leaves unanswered: records where a screen goes up to. */
    @Implements(className = "android.app.ActivityClient", isInAndroidSdk = false)
    public static class UpRecorder {
        /**
         * Takes the place of ActivityClient.navigateUpTo. Returning true reports the navigation as
         * done.
         */
        @Implementation
        protected static boolean navigateUpTo(IBinder token, Intent destIntent, String resolvedType, int resultCode, Intent resultData) {
            upTo = destIntent;
            return true;
        }
    }
}
