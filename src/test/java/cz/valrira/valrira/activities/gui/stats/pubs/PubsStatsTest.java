/*
 * Checks the all-pubs statistics screen opened from the drawer: for the chosen year, the first
 * page's beer, visit and pub counts and the second page's title counting new pubs. A second test
 * stores a drink after the screen was opened and expects a newly opened screen to count it.
 */
package cz.valrira.valrira.activities.gui.stats.pubs;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import java.util.Date;

import cz.valrira.R;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.activities.gui.stats.StatsScreenBase;

public class PubsStatsTest extends StatsScreenBase {

    @Test
    public void drawerShowsPubFiguresOfTheChosenYear() throws Exception {
        storeTwoYears();
        Activity_PubsStats screen = openFromDrawer(startMain(), "MENUID_PUBS_STATS", Activity_PubsStats.class);

        View general = page(screen, 0);
        assertEquals("0 beers 0 0", figures(general));
        selectYear(screen, 1);
        assertEquals("3 beers 2 2", figures(general));
        assertEquals("New pubs: 1", text(page(screen, 1), R.id.txtTitle));
        selectYear(screen, -1);
        assertEquals("4 beers 3 2", figures(page(screen, 0)));
    }

    @Test
    public void aDrinkAddedInAnotherPubShowsWhenTheScreenIsOpenedAgain() throws Exception {
        storeTwoYears();
        Activity_Main main = startMain();
        Activity_PubsStats screen = openFromDrawer(main, "MENUID_PUBS_STATS", Activity_PubsStats.class);
        assertEquals("0 beers 0 0", figures(page(screen, 0)));

        // A minute in the past, in a pub with no drinks yet, so this year gains one beer, one
        // visit, one pub and one new pub.
        storeDrink(empty, plzen, half, new Date(System.currentTimeMillis() - 60_000));
        screen = openFromDrawer(main, "MENUID_PUBS_STATS", Activity_PubsStats.class);
        assertEquals("1 beer 1 1", figures(page(screen, 0)));
        assertEquals("New pubs: 1", text(page(screen, 1), R.id.txtTitle));
    }

    private static String figures(View general) {
        return text(general, R.id.txtBeerCountValue) + " " + text(general, R.id.txtVisitsCountValue)
                + " " + text(general, R.id.txtPubsCountValue);
    }
}
