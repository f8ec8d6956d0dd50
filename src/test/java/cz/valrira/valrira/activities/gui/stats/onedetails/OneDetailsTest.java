/*
 * Makes a given beer the current template's beer, opens the one-drink statistics screen from the
 * drawer, and compares the first page's this-year, last-year and total counts with their shares,
 * plus the first-visit place. A drunk beer shows its counts and pub; an undrunk one shows zeros,
 * "Never" and a hidden last-place view.
 */
package cz.valrira.valrira.activities.gui.stats.onedetails;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;

import cz.valrira.R;
import cz.valrira.valrira.activities.gui.stats.StatsScreenBase;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;

public class OneDetailsTest extends StatsScreenBase {

    @Test
    public void drawerDrinkItemShowsThatDrinksFiguresOrNeverForAnUndrunkOne() throws Exception {
        storeTwoYears();
        View general = page(openCurrentDrink(plzen), 0);
        assertEquals("0 beers (0.0 %) | 2 beers (50.0 %) | 2 beers (40.0 %) | U Tygra", figures(general));

        general = page(openCurrentDrink(nepito), 0);
        assertEquals("0 beers (0.0 %) | 0 beers (0.0 %) | 0 beers (0.0 %) | Never", figures(general));
        assertEquals(View.GONE, general.findViewById(R.id.txtVisitsLastPlace).getVisibility());
    }

    private Activity_OneDetails openCurrentDrink(IBeerDetails beer) throws Exception {
        // The template's pub and volume stay fixed and only the beer varies, so each opened screen
        // reports on the beer passed in.
        chooseTemplate(tygr, beer, half);
        return openFromDrawer(startMain(), "MENUID_ONEDRINK_STATS", Activity_OneDetails.class);
    }

    private static String figures(View general) {
        return text(general, R.id.txtDrunkThisYearValue) + " | " + text(general, R.id.txtDrunkLastYearValue)
                + " | " + text(general, R.id.txtDrunkTotalValue) + " | " + text(general, R.id.txtVisitsFirstPlace);
    }
}
