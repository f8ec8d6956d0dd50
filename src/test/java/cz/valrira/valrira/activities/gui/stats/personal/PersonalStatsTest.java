package cz.valrira.valrira.activities.gui.stats.personal;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import org.junit.Test;

import java.lang.reflect.Field;

import cz.valrira.R;
import cz.valrira.valrira.activities.gui.fixloc.Activity_FixLoc;
import cz.valrira.valrira.activities.gui.stats.StatsScreenBase;
import cz.valrira.valrira.db.BeerDBDriver;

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
        assertEquals("362 of 365 days", text(main, R.id.txtDryDays));
        selectYear(screen, -1);
        assertEquals("5 3 2", text(main, R.id.txtBeerCount) + " " + text(main, R.id.txtBreweryCount)
                + " " + text(main, R.id.txtPubCount));
        String[] dry = text(main, R.id.txtDryDays).split(" ");
        assertEquals(Integer.parseInt(dry[2]) - 4, Integer.parseInt(dry[0]));

        View map = page(screen, 4);
        assertEquals(3, mapItems(screen));
        selectYear(screen, 1);
        assertEquals(2, mapItems(screen));
        assertEquals("2 beers (50 %) without a location", text(map, R.id.txtLegend));
        map.findViewById(R.id.btnFixLocation).performClick();
        Intent fix = shadowOf(screen).getNextStartedActivity();
        assertEquals(LAST_YEAR, open(fix, Activity_FixLoc.class).getYear());
    }

    private static int mapItems(Activity_PersonalDetails screen) throws Exception {
        Fragment map = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":4");
        Field positions = Frag_Personal_HeatMap.class.getDeclaredField("mPositions");
        positions.setAccessible(true);
        return ((BeerDBDriver.PositionInfo) positions.get(map)).getList().size();
    }
}
