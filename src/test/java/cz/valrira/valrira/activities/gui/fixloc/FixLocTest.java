/*
 * An end-to-end test of the location-fixing screen opened from the heat map page of personal
 * statistics, run on the drinks stored by storeTwoYears. It checks the pub tab's rows and that a
 * pub row starts the pub screen. It then gives a place to the one listed bottle by going through
 * the drink editor and the location picker, confirms the save and checks that the coordinates
 * reach the beer table. Each activity is built separately, so every result is handed back by hand
 * with receiveResult, and idle waits out background loading after each step.
 */
package cz.valrira.valrira.activities.gui.fixloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.schibstedspain.leku.LocationPickerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import cz.valrira.R;
import cz.valrira.valrira.activities.gui.Activity_AddPub;
import cz.valrira.valrira.activities.gui.diary.Activity_SingleDrinkEdit;
import cz.valrira.valrira.activities.gui.stats.StatsScreenBase;
import cz.valrira.valrira.activities.gui.stats.personal.Activity_PersonalDetails;
import cz.valrira.valrira.db.Database;

public class FixLocTest extends StatsScreenBase {

    @Test
    public void heatMapFixListsWhatHasNoPlaceAndStoresAPlaceGivenToADrink() throws Exception {
        storeTwoYears();
        Activity_PersonalDetails personal = openFromDrawer(startMain(), "MENUID_PERSONAL_STATS",
                Activity_PersonalDetails.class);
        // Page 4 of the personal statistics pager holds the heat map and its fix-location button,
        // and the year spinner is set to entry 1 before the button is tapped.
        View map = page(personal, 4);
        selectYear(personal, 1);
        map.findViewById(R.id.btnFixLocation).performClick();
        Activity_FixLoc fix = open(shadowOf(personal).getNextStartedActivity(), Activity_FixLoc.class);

        ListView pubs = page(fix, 0).findViewById(android.R.id.list);
        // The pub tab lists exactly two pubs, with U Tygra first and Lokal among them.
        assertEquals(2, pubs.getAdapter().getCount());
        assertTrue(texts(pubs), texts(pubs).startsWith("U Tygra\n") && texts(pubs).contains("Lokal\n"));
        // Only the started class is checked here. The pub screen is not built, and the test goes
        // on with the bottles page.
        shadowOf(pubs).performItemClick(1);
        assertEquals(Activity_AddPub.class.getName(),
                shadowOf(fix).getNextStartedActivityForResult().intent.getComponent().getClassName());

        View bottlesPage = page(fix, 1);
        ListView bottles = bottlesPage.findViewById(android.R.id.list);
        // One bottle row is listed, matching the single drink at home that storeTwoYears stores
        // without a location.
        assertEquals(1, bottles.getAdapter().getCount());
        shadowOf(bottles).performItemClick(0);
        Intent edit = shadowOf(fix).getNextStartedActivityForResult().intent;
        Activity_SingleDrinkEdit editor = open(edit, Activity_SingleDrinkEdit.class);
        editor.findViewById(R.id.btn_addlocation).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The picker is built from the editor's request intent. The first child of its content
        // view is a form whose first two fields take latitude and longitude and whose third child
        // confirms.
        Activity picker = Robolectric.buildActivity(LocationPickerActivity.class, pick.intent).setup().get();
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("49.5");
        ((EditText) form.getChildAt(1)).setText("16.25");
        form.getChildAt(2).performClick();
        // Separately built activities do not deliver results to each other, so the picker's result
        // code and intent are passed to the editor explicitly.
        shadowOf(editor).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        editor.findViewById(R.id.btn_save).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        shadowOf(fix).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        idle();

        // The bottles page's empty view is now visible, so no home drink is left without a place.
        assertEquals(View.VISIBLE, bottlesPage.findViewById(android.R.id.empty).getVisibility());
        // Reads the stored coordinates of the drinks at home. Try-with-resources closes the cursor
        // even when the assertion fails.
        try (Cursor placed = Database.getInstance().rawQuery("SELECT latitude, longitude FROM beer WHERE pub = ?",
                new String[]{String.valueOf(doma.getID())})) {
            placed.moveToNext();
            // Both doubles are concatenated into one string, so a single assertion checks latitude
            // and longitude together.
            assertEquals("49.5 16.25", placed.getDouble(0) + " " + placed.getDouble(1));
        }
    }
}
