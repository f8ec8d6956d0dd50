/*
 * One test that opens the privacy policy and the licence page from the main drawer. It checks each
 * one's action-bar title and a known fragment of the HTML loaded into its WebView. page reads that
 * HTML back through Robolectric's WebView shadow.
 */
package cz.valrira.valrira.activities.gui.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.activities.MainDrawer;

public class ShowHTMLTest extends AppTest {

    @Test
    public void drawerShowsThePolicyAndTheLicenceUnderTheirTitles() throws Exception {
        openDatabase();
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();

        Activity_ShowHTML policy = Robolectric.buildActivity(Activity_ShowHTML.class,
                MainDrawer.click(main, R.string.main_menu_privacy_policy)).setup().get();
        assertEquals("Privacy policy", policy.getSupportActionBar().getTitle().toString());
        assertTrue(page(policy).contains("<h3>What the app keeps on your device</h3>"));

        Activity_ShowHTML licence = Robolectric.buildActivity(Activity_ShowHTML.class,
                MainDrawer.click(main, R.string.main_menu_license)).setup().get();
        assertEquals("Licences", licence.getSupportActionBar().getTitle().toString());
        assertTrue(page(licence).contains("<li>ckChangeLog &ndash; cketti</li>"));
    }

    /**
     * Returns the data string of the last loadDataWithBaseURL call on the screen's WebView. HTML
     * loaded in any other way would not be seen here.
     */
    private static String page(Activity_ShowHTML activity) {
        WebView view = activity.findViewById(R.id.webview);
        return shadowOf(view).getLastLoadDataWithBaseURL().data;
    }
}
