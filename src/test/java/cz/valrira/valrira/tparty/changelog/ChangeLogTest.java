/*
 * Robolectric tests of the app's change log dialogs: the full log opened from the main drawer, and
 * the short "What's New" log shown at startup after an update. Both tests open the database
 * through AppTest first and read the HTML each dialog's WebView was loaded with through the page
 * helper.
 */
package cz.valrira.valrira.tparty.changelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.activities.MainDrawer;

public class ChangeLogTest extends AppTest {

    @Test
    public void drawerShowsTheReleasesUpToThisVersion() throws Exception {
        openDatabase();
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();

        assertNull(MainDrawer.click(main, R.string.main_menu_changelog));

        AlertDialog log = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Change Log", shadowOf(log).getTitle().toString());
        // The releases arrive as HTML, so the checks look for the h1 heading markup and for the
        // newest version standing before the older one.
        String releases = page(log);
        assertTrue(releases, releases.contains("<h1>Version 19.3</h1><ul><li>"));
        assertTrue(releases, releases.indexOf("Version 19.3") < releases.indexOf("Version 19.2"));
    }

    @Test
    public void shortLogShowsTheNewReleasesOnceAfterAnUpdate() throws Exception {
        openDatabase();
        // A stored last-seen version code of 85 makes this start count as an update, so the short
        // log lists only the newer release (19.3 here, not 19.2).
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("ckChangeLog_last_version_code", 85).commit();

        Robolectric.buildActivity(Activity_Main.class).setup();
        AlertDialog log = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("What's New", shadowOf(log).getTitle().toString());
        assertTrue(page(log).contains("Version 19.3"));
        assertFalse(page(log).contains("Version 19.2"));
        // Confirming the dialog and then running the main looper lets its click handling finish
        // before the second start.
        log.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        Robolectric.buildActivity(Activity_Main.class).setup();
        // The second start opens no dialog of its own, so the latest dialog is still the one
        // confirmed above.
        assertEquals(log, ShadowDialog.getLatestDialog());
    }

    private static String page(AlertDialog log) {
        // The dialog's view is the WebView, and Robolectric records the data of its last
        // loadDataWithBaseURL call.
        return shadowOf((WebView) shadowOf(log).getView()).getLastLoadDataWithBaseURL().data;
    }
}
