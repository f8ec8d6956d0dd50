/*
 * Opens the all-details statistics screen from the main drawer over the two-year fixture and reads
 * three figures from its first page: unique brands, unique breweries and the drink table's child
 * count. The figures must change when another year is chosen and change again when the
 * half-on-half options item is fired. The half-on-half setting must still apply after a further
 * year change.
 */
package cz.valrira.valrira.activities.gui.stats.alldetails;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.Window;
import android.widget.TableLayout;

import org.junit.Test;

import cz.valrira.R;
import cz.valrira.valrira.activities.gui.stats.StatsScreenBase;

public class AllDetailsStatsTest extends StatsScreenBase {

    @Test
    public void drawerShowsDrinkFiguresOfTheChosenYearWithAndWithoutHalfOnHalf() throws Exception {
        storeTwoYears();
        Activity_AllDetailsStats screen = openFromDrawer(startMain(), "MENUID_ALLDETAILS_STATS",
                Activity_AllDetailsStats.class);

        View general = page(screen, 0);
        assertEquals("0 0 1", figures(general));
        selectYear(screen, 1);
        assertEquals("3 2 4", figures(general));
        screen.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL,
                R.id.alldetails_statistics_halfonhalf, 0);
        idle();
        assertEquals("2 2 3", figures(general));
        selectYear(screen, -1);
        assertEquals("2 2 3", figures(general));
    }

    /** Brands, breweries and the rows of the drink table (its title row included). */
    private static String figures(View general) {
        // With the title row counted, a count of 1 is an empty table, and the 4 asserted for the
        // chosen year is three drink rows.
        return text(general, R.id.txtUniqueBrandsValue) + " " + text(general, R.id.txtUniqueBreweriesValue)
                + " " + ((TableLayout) general.findViewById(R.id.listing_root_container_table)).getChildCount();
    }
}
