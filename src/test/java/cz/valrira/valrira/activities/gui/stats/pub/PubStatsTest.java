/*
 * Makes a pub the template's pub, taps the main screen's current-pub text to open the pub
 * statistics screen, and reads the first page's drink counts with shares and the this-year,
 * last-year and total visit counts. A visited pub shows its figures; an unvisited one shows zeros,
 * "Never" as its first visit and a hidden last-visit view.
 */
package cz.valrira.valrira.activities.gui.stats.pub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import org.junit.Test;

import cz.valrira.R;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.activities.gui.stats.StatsScreenBase;
import cz.valrira.valrira.model.pub.IPub;

public class PubStatsTest extends StatsScreenBase {

    @Test
    public void mainScreenPubTextShowsThatPubsFiguresOrNeverForAnUnvisitedPub() throws Exception {
        storeTwoYears();
        View general = page(openCurrentPub(tygr), 0);
        assertEquals("0 beers (0.0 %) | 2 beers (50.0 %) | 3 beers (60.0 %) | 0 1 2", figures(general));

        general = page(openCurrentPub(empty), 0);
        assertEquals("0 beers (0.0 %) | 0 beers (0.0 %) | 0 beers (0.0 %) | 0 0 0", figures(general));
        assertEquals("Never", text(general, R.id.txtVisitsFirstValue));
        assertEquals(View.GONE, general.findViewById(R.id.txtVisitsLastValue).getVisibility());
    }

    private Activity_PubStats openCurrentPub(IPub pub) throws Exception {
        chooseTemplate(pub, plzen, half);
        Activity_Main main = startMain();
        main.findViewById(R.id.txtCurrentPubValue).performClick();
        // The tap only starts an intent; the pub screen is built from the next activity the main
        // screen started.
        return open(shadowOf(main).getNextStartedActivity(), Activity_PubStats.class);
    }

    private static String figures(View general) {
        return text(general, R.id.txtDrunkThisYearValue) + " | " + text(general, R.id.txtDrunkLastYearValue)
                + " | " + text(general, R.id.txtDrunkTotalValue) + " | " + text(general, R.id.txtVisitsCountThisYearValue)
                + " " + text(general, R.id.txtVisitsCountLastYearValue) + " " + text(general, R.id.txtVisitsCountTotalValue);
    }
}
