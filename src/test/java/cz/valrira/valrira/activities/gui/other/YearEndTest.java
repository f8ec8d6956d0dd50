/*
 * One test of the year-end summary dialog. It stores two years of drinks and marks last year as
 * the current year in the default shared preferences, so that the next start is the first one in a
 * new year. It checks the dialog's counts, that its show-more button opens personal statistics for
 * last year, and that a second start shows no dialog.
 */
package cz.valrira.valrira.activities.gui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.preference.PreferenceManager;
import android.view.View;

import androidx.fragment.app.DialogFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cz.valrira.R;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.activities.gui.stats.StatsScreenBase;
import cz.valrira.valrira.activities.gui.stats.personal.Activity_PersonalDetails;

public class YearEndTest extends StatsScreenBase {

    @Test
    public void firstStartInANewYearShowsLastYearOnceAndShowMoreOpensItsPersonalStatistics() throws Exception {
        storeTwoYears();
        // commit writes the preference synchronously, so it is in place before startMain reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("current_year", LAST_YEAR).commit();
        Activity_Main main = startMain();

        DialogFragment yearEnd = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("frag_year_end");
        View dialog = yearEnd.getDialog().getWindow().getDecorView();
        // These are last year's figures from storeTwoYears: 4 drinks (two Plzen, the half-on-half
        // and the bottle at home), 3 pubs (U Tygra, Lokal, home) and 1 bottle.
        assertEquals("Your year " + LAST_YEAR + " 4 3 2 1", text(dialog, R.id.txtTitle) + " "
                + text(dialog, R.id.txtBeerCount) + " " + text(dialog, R.id.txtBreweryCount) + " "
                + text(dialog, R.id.txtPubCount) + " " + text(dialog, R.id.txtBottleCount));
        dialog.findViewById(R.id.btnShowMore).performClick();
        idle();
        assertEquals(LAST_YEAR, open(shadowOf(main).getNextStartedActivity(), Activity_PersonalDetails.class).getYear());

        // A further start in the same year finds no dialog fragment, so the summary appears only
        // once.
        assertNull(startMain().getSupportFragmentManager().findFragmentByTag("frag_year_end"));
    }
}
