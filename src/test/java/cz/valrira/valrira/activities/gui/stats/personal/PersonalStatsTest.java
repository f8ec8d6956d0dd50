/*
 * Drives the personal statistics screen through its pager. The tests cover the general page's
 * counts and dry days for the chosen year, the map page's placed-drink count and its fix-location
 * hand-off, and the toasts shown after a tap on the all-years line chart or a pubs pie slice. One
 * test reruns a small fixture under three default time zones, checking that spell dates and the
 * "as last year" date keep their own local day. The time-zone test builds its own database in each
 * round; the others use the StatsScreenBase fixture.
 */
package cz.valrira.valrira.activities.gui.stats.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.activities.gui.fixloc.Activity_FixLoc;
import cz.valrira.valrira.activities.gui.stats.StatsScreenBase;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.db.Database;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.view.LineChartView;
import lecho.lib.hellocharts.view.PieChartView;

public class PersonalStatsTest extends StatsScreenBase {

    @Test
    public void drawerShowsTheChosenYearsFiguresAndAMapItemPerPlacedDrink() throws Exception {
        storeTwoYears();
        Activity_PersonalDetails screen = openFromDrawer(startMain(), "MENUID_PERSONAL_STATS",
                Activity_PersonalDetails.class);

        View main = page(screen, 0);
        assertEquals("0", text(main, R.id.txtBeerCount));
        selectYear(screen, 1);
        assertEquals("4 3 2", text(main, R.id.txtBeerCount) + " " + text(main, R.id.txtBreweryCount)
                + " " + text(main, R.id.txtPubCount));
        // 362 of 365 means three days of last year had drinks.
        assertEquals("362 of 365 days", text(main, R.id.txtDryDays));
        selectYear(screen, -1);
        assertEquals("5 3 2", text(main, R.id.txtBeerCount) + " " + text(main, R.id.txtBreweryCount)
                + " " + text(main, R.id.txtPubCount));
        // The text reads "<dry> of <total> days", so index 0 is the dry count and index 2 the
        // total; four wet days are expected, e.g. 1000 of 1004.
        String[] dry = text(main, R.id.txtDryDays).split(" ");
        assertEquals(Integer.parseInt(dry[2]) - 4, Integer.parseInt(dry[0]));

        // Page 4 is the map; the number of its items isn't shown as text, so mapItems reads it
        // from the fragment.
        View map = page(screen, 4);
        assertEquals(3, mapItems(screen));
        selectYear(screen, 1);
        assertEquals(2, mapItems(screen));
        // Two of last year's four drinks have no location, hence 50 %.
        assertEquals("2 beers (50 %) without a location", text(map, R.id.txtLegend));
        map.findViewById(R.id.btnFixLocation).performClick();
        // The button starts the fix-location screen, and the intent it starts must carry the year
        // on display, LAST_YEAR.
        Intent fix = shadowOf(screen).getNextStartedActivity();
        assertEquals(LAST_YEAR, open(fix, Activity_FixLoc.class).getYear());
    }

    @Test
    public void spellStartsAndTheDayLastYearsTotalWasReachedShowTheirOwnDayInEachZone() throws Exception {
        // The default zone is saved and restored in finally because the loop changes it for the
        // whole JVM, and later tests would inherit it.
        TimeZone zone = TimeZone.getDefault();
        try {
            for (String id : new String[]{"UTC", "Europe/Prague", "America/New_York"}) {
                TimeZone.setDefault(TimeZone.getTimeZone(id));
                // Each zone gets fresh singletons and an empty database, so state from the
                // previous round doesn't carry over.
                clearSingletons();
                RuntimeEnvironment.getApplication().deleteDatabase(Database.DATABASE_NAME);
                openDatabase();
                IPub pub = storePub("U Tygra");
                IBeerDetails beer = storeBeer("Plzen", "12");
                IVolume half = storeVolume("Velke", 0.5f);
                // A lone earlier drink, then a wet spell on March 3 and 4 of last year, then two
                // drinks a minute ago.
                storeDrink(pub, beer, null, half, day(LAST_YEAR - 1, Calendar.DECEMBER, 20, 20), null);
                storeDrink(pub, beer, null, half, day(LAST_YEAR, Calendar.MARCH, 3, 20), null);
                storeDrink(pub, beer, null, half, day(LAST_YEAR, Calendar.MARCH, 4, 20), null);
                Date now = new Date(System.currentTimeMillis() - 60_000);
                storeDrink(pub, beer, null, half, now, null);
                storeDrink(pub, beer, null, half, now, null);

                Activity_Main main = startMain();
                // The zone id is the assertion message, so a failure names the zone; the expected
                // text formats the same instant the drinks were stored at.
                assertEquals(id, String.format(main.getString(R.string.generstats_as_lastyear_date_value),
                        DateConverter.formatDate_InDayDate(main, now)),
                        text(main.getWindow().getDecorView(), R.id.txtAsLastYearDateValue));
                Activity_PersonalDetails screen = openFromDrawer(main, "MENUID_PERSONAL_STATS", Activity_PersonalDetails.class);
                View page = page(screen, 0);
                selectYear(screen, -1);
                String wet = text(page, R.id.txtWetPeriod);
                // The wet spell starts on March 3; the date is built at noon so its day is the
                // same whichever way a zone shifts it.
                assertTrue(id + ": " + wet, wet.endsWith(
                        DateConverter.formatDate_FromDayDate(main, day(LAST_YEAR, Calendar.MARCH, 3, 12))));
                String dry = text(page, R.id.txtDryPeriod);
                // The dry spell starts the day after the March 4 drink, hence March 5.
                assertTrue(id + ": " + dry, dry.endsWith(
                        DateConverter.formatDate_FromDayDate(main, day(LAST_YEAR, Calendar.MARCH, 5, 12))));
            }
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void tappingAYearOfTheAllYearsChartShowsItsBeerCount() throws Exception {
        storeTwoYears();
        Activity_PersonalDetails screen = openFromDrawer(startMain(), "MENUID_PERSONAL_STATS",
                Activity_PersonalDetails.class);
        // Page 3 holds the all-years line chart; the chart view is taken before the year changes
        // and its data is read after.
        LineChartView chart = page(screen, 3).findViewById(R.id.chart);
        selectYear(screen, -1);

        List<Line> lines = chart.getLineChartData().getLines();
        // Simulates a tap on point 1 of the last line; the asserted toast shows this point is
        // LAST_YEAR with 4 beers.
        chart.getOnValueTouchListener().onValueSelected(lines.size() - 1, 1,
                lines.get(lines.size() - 1).getValues().get(1));
        assertEquals(LAST_YEAR + "\n4 beers", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tappingASliceOfThePubsChartShowsThatPubNotTheLaterChartsCounts() throws Exception {
        storeTwoYears();
        // Adds a pub with exactly one drink, so its slice has a known toast.
        storeDrink(lokal, plzen, null, half, day(LAST_YEAR - 1, Calendar.MARCH, 2, 20), null);
        storeDrink(storePub("Na Kovarne"), plzen, null, half, day(LAST_YEAR - 1, Calendar.MARCH, 1, 20), null);
        Activity_PersonalDetails screen = openFromDrawer(startMain(), "MENUID_PERSONAL_STATS",
                Activity_PersonalDetails.class);
        PieChartView pubs = page(screen, 1).findViewById(R.id.pubsChart);
        selectYear(screen, 2);

        // Slice index 2 is the new pub; its toast must give that pub's own beer and visit counts.
        pubs.getOnValueTouchListener().onValueSelected(2, pubs.getPieChartData().getValues().get(2));
        assertEquals("Na Kovarne\n1 beer\n1 visit", ShadowToast.getTextOfLatestToast());
    }

    private static int mapItems(Activity_PersonalDetails screen) throws Exception {
        // The pager tags its fragments "android:switcher:<pager id>:<position>", so position 4
        // finds the heat-map fragment.
        Fragment map = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":4");
        // mPositions is read by reflection; its list has one entry per placed drink.
        Field positions = Frag_Personal_HeatMap.class.getDeclaredField("mPositions");
        positions.setAccessible(true);
        return ((BeerDBDriver.PositionInfo) positions.get(map)).getList().size();
    }
}
