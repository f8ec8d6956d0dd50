/*
 * Fixture and helpers shared by the statistics screen tests. storeTwoYears fills the protected
 * fields, which subclass tests then use to build expected values and queries, so it must run
 * before they are read. Each stored drink invalidates StatsEngine so that cached statistics are
 * rebuilt from the new rows. The screen helpers start activities the way a user does, through the
 * drawer, the pager and the year spinner, using reflection and fragment tags, and every step ends
 * with idle so that background loading has finished before views are read.
 */
package cz.valrira.valrira.activities.gui.stats;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.mikepenz.materialdrawer.Drawer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.beerdate.BeerDateFactory;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drink.DrinkFactory;
import cz.valrira.valrira.model.drink.IMutableDrink;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.pub.IPub;
import it.feio.android.omninoteslib.beerUtils.BeerLocation;

/**
 * The drinks the statistics tests share, in the last two years (none this year): last year two
 * Plzen at U Tygra on one day (placed), a half-on-half Budvar/Plzen at Lokal and a bottle of Budvar
 * at home (neither placed); the year before one Budvar at U Tygra (placed). "Prazdna" and "Nepito"
 * have no drinks. Also opens the screens as a user does and waits for their background loading.
 */
public abstract class StatsScreenBase extends AppTest {
    /**
     * Computed once when the class loads, from the current clock. For example, run in 2025 it is
     * 2024, so all stored data is relative to the run date.
     */
    protected static final int LAST_YEAR = Calendar.getInstance().get(Calendar.YEAR) - 1;

    /**
     * Set only by storeTwoYears and null until it runs. doma is the place that firstStart returns.
     */
    protected IPub tygr, lokal, doma, empty;
    protected IBeerDetails plzen, budvar, nepito;
    protected IVolume half;

    protected void storeTwoYears() {
        doma = firstStart();
        tygr = storePub("U Tygra");
        lokal = storePub("Lokal");
        empty = storePub("Prazdna");
        plzen = storeBeer("Plzen", "12");
        budvar = storeBeer("Budvar", "10");
        nepito = storeBeer("Nepito", "11");
        half = storeVolume("Velke", 0.5f);
        // Two drinks fall on the same day, at 20:00 and 21:00, with latitudes 50.01 and 50.02. The
        // drinks at Lokal and at home get no location.
        storeDrink(tygr, plzen, null, half, day(LAST_YEAR, Calendar.MARCH, 3, 20), 50.01);
        storeDrink(tygr, plzen, null, half, day(LAST_YEAR, Calendar.MARCH, 3, 21), 50.02);
        storeDrink(lokal, budvar, plzen, half, day(LAST_YEAR, Calendar.JUNE, 5, 20), null);
        storeDrink(doma, budvar, null, half, day(LAST_YEAR, Calendar.JULY, 5, 20), null);
        storeDrink(tygr, budvar, null, half, day(LAST_YEAR - 1, Calendar.APRIL, 7, 20), 50.03);
    }

    /**
     * clear resets every field first, so minutes, seconds and milliseconds are zero. month is the
     * zero-based Calendar constant, for example Calendar.MARCH.
     */
    protected static Date day(int year, int month, int dayOfMonth, int hour) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month, dayOfMonth, hour, 0);
        return c.getTime();
    }

    /**
     * A null secondHalf stores a single drink and a non-null one stores a half-on-half pair. A
     * null latitude stores no location, and any given latitude gets the fixed longitude 14.42.
     */
    protected static void storeDrink(IPub pub, IBeerDetails beer, IBeerDetails secondHalf,
                                     IVolume volume, Date date, Double latitude) {
        IMutableDrink drink = DrinkFactory.createMutableDrink();
        drink.drinkSetPub(pub);
        drink.drinkSetDetails(secondHalf == null ? DrinkDetailsFactory.createSingleDrinkDetails(beer)
                : DrinkDetailsFactory.createHalfOnHalfDrinkDetails(beer, secondHalf));
        drink.drinkSetVolume(volume);
        drink.drinkSetDate(BeerDateFactory.createSpecificDate(date));
        if (latitude != null) {
            drink.drinkSetLocation(new BeerLocation(latitude, 14.42, "Praha"));
        }
        BeerDBDriver.insertDrink(DrinkFactory.createStorableDrinkContainer(drink));
        // Invalidating after each insert means statistics read later include this drink and are
        // not served from a cache.
        StatsEngine.getInstance().invalidate();
    }

    /** Lets the screens' background queue finish and its UI work run. */
    protected static void idle() throws InterruptedException {
        // Idles the main looper ten times with 30 ms sleeps between them, about 300 ms in total,
        // so work on other threads can post back. There is no wait condition, so anything slower
        // than that is not waited for.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(30);
        }
        ShadowLooper.idleMainLooper();
    }

    protected static Activity_Main startMain() throws InterruptedException {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        idle();
        return main;
    }

    /** Taps the drawer item and builds the screen it starts. */
    protected static <T extends Activity> T openFromDrawer(Activity_Main main, String item, Class<T> screen)
            throws Exception {
        // item names a static int field of Activity_Main holding the drawer item id, and
        // getInt(null) only works on a static field. Passing true to setSelection fires the item's
        // listener, which starts the screen.
        Field id = Activity_Main.class.getDeclaredField(item);
        id.setAccessible(true);
        Field drawer = Activity_Main.class.getDeclaredField("mDrawer");
        drawer.setAccessible(true);
        ((Drawer) drawer.get(main)).setSelection(id.getInt(null), true);
        return open(shadowOf(main).getNextStartedActivity(), screen);
    }

    protected static <T extends Activity> T open(Intent intent, Class<T> screen) throws InterruptedException {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    /** The page's own view, after swiping the pager to it. */
    protected static View page(FragmentActivity activity, int position) throws InterruptedException {
        ((ViewPager) activity.findViewById(R.id.pager)).setCurrentItem(position, false);
        idle();
        // Looks up the fragment by the tag FragmentPagerAdapter gives its pages, of the form
        // "android:switcher:<pager id>:<position>".
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position).getView();
    }

    /** Picks a spinner entry of the action bar's year spinner (0 = this year, last = all years). */
    protected static void selectYear(Activity activity, int position) throws InterruptedException {
        Spinner years = findSpinner(activity.getWindow().getDecorView());
        // A negative position counts from the end. For example, -1 with five entries selects entry
        // 4, the last.
        years.setSelection(position < 0 ? years.getCount() + position : position);
        idle();
    }

    /**
     * Searches depth-first in child order and returns the first Spinner found, or null when the
     * tree holds none.
     */
    private static Spinner findSpinner(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Spinner found = findSpinner(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
