/*
 * Robolectric tests for SourceSelect, the pub, drink and volume chooser that the main screen
 * starts for a result. They check that picking all three enables the main screen's add button and
 * that adding stores the chosen drink. They also check that a pub added from the menu becomes the
 * chosen pub, and that the pub tab's multi-choice mode offers edit and stats for one pub and merge
 * for two. The last test covers the home place created on first start and that a later start keeps
 * the stored data. Results between the separately built activities are handed over explicitly with
 * receiveResult.
 */
package cz.valrira.valrira.activities.gui.select;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.ActionMode;
import android.view.Menu;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.activities.DrinkTemplate;
import cz.valrira.valrira.activities.gui.Activity_AddPub;
import cz.valrira.valrira.activities.gui.Activity_MergePubs;
import cz.valrira.valrira.db.PubDBDriver;
import cz.valrira.valrira.model.pub.IPubList;
import cz.valrira.valrira.model.pub.PubFactory;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.model.drink.IDrink;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.TreeSet;

public class SourceSelectTest extends AppTest {

    @Test
    public void choosingPubDrinkAndVolumeEnablesAddWhichStoresThatDrink() {
        openDatabase();
        storePub("U Fleku");
        storePub("U Zlateho tygra");
        storeBeer("Bernard", "11");
        storeBeer("Plzen", "12");
        storeVolume("Male", 0.3f);
        storeVolume("Velke", 0.5f);

        ActivityController<Activity_Main> mainController = Robolectric.buildActivity(Activity_Main.class).setup();
        Activity_Main main = mainController.get();
        ShadowLooper.idleMainLooper();
        // Nothing has been chosen yet, so the add button starts disabled and today's count is
        // zero.
        assertFalse(main.findViewById(R.id.btnAddBeer).isEnabled());
        assertEquals("0 beers", ((TextView) main.findViewById(R.id.txtTodayBeersValue)).getText().toString());

        main.findViewById(R.id.img_SourceSelect).performClick();
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        SourceSelect select = Robolectric.buildActivity(SourceSelect.class, request.intent).setup().get();
        ShadowLooper.idleMainLooper();
        clickRow((Fragment) select.getPubListFragment(), "U Zlateho tygra");
        clickRow((Fragment) select.getDrinkDetailsListFragment(), "Plzen");
        clickRow((Fragment) select.getVolumeListFragment(), "Velke");
        // Choosing the volume, the last of the three, finishes the selector.
        assertTrue(select.isFinishing());

        // The main screen goes through pause, stop and restart around the result, as on a real
        // return. The result is canceled with no data, so the enabled button afterwards cannot
        // come from the result.
        mainController.pause().stop();
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        mainController.restart().start().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(main.findViewById(R.id.btnAddBeer).isEnabled());

        main.findViewById(R.id.btnAddBeer).performClick();
        ShadowLooper.idleMainLooper();
        // Adding asks for confirmation, and the drink is stored only after the positive button is
        // clicked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The drink is read back from the database, and its volume and details are checked by
        // substring because their descriptions hold more than the name.
        IDrink.DrinkDescription stored = new BeerDBDriver(main).getLastDrink().drinkGetTextDescription();
        assertEquals("U Zlateho tygra", stored.mPub);
        assertTrue(stored.mDetails, stored.mDetails.contains("Plzen"));
        assertTrue(stored.mVolume, stored.mVolume.contains("Velke"));
        assertEquals("1 beer", ((TextView) main.findViewById(R.id.txtTodayBeersValue)).getText().toString());
    }

    @Test
    public void aPubAddedFromThePubTabComesBackThroughTheScreenAndBecomesTheChosenPub() {
        openDatabase();
        storePub("U Fleku");
        SourceSelect select = openSourceSelect();

        shadowOf(select).clickMenuItem(R.id.sourceselect_action_new_pub);
        ShadowActivity.IntentForResult request = shadowOf(select).getNextStartedActivityForResult();
        Activity_AddPub add = Robolectric.buildActivity(Activity_AddPub.class, request.intent).setup().get();
        ((EditText) add.findViewById(R.id.txt_pubname)).setText("U Kocoura");
        add.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        // The add screen's result is passed to the selector by hand, since the two activities are
        // built independently.
        shadowOf(select).receiveResult(request.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ShadowLooper.idleMainLooper();

        // The new pub must become both the shared drink template's pub and the pub tab's current
        // pub.
        assertEquals("U Kocoura", DrinkTemplate.getInstance().drinkGetPub().getName());
        assertEquals("U Kocoura", select.getPubListFragment().getCurrentPub().getName());
    }

    @Test
    public void theContextMenuOffersEditAndStatsForOnePubAndMergeForTwo() throws Exception {
        openDatabase();
        storePub("U Fleku");
        storePub("U Zlateho tygra");
        SourceSelect select = openSourceSelect();
        shadowOf(select).clickMenuItem(R.id.sourceselect_action_select_list_mode);
        ListView list = ((Fragment) select.getPubListFragment()).getView().findViewById(R.id.sourceselect_list_view);

        list.setItemChecked(0, true);
        // The list keeps its action mode and multi-choice callback in private AbsListView fields,
        // so they are read by reflection. The callback read this way is then used to click merge.
        ActionMode mode = (ActionMode) field(list, "mChoiceActionMode");
        Menu menu = mode.getMenu();
        assertTrue(menu.findItem(R.id.sourceselect_action_pub_edit).isVisible());
        assertTrue(menu.findItem(R.id.sourceselect_action_pub_stats).isVisible());
        assertFalse(menu.findItem(R.id.sourceselect_action_pub_merge).isVisible());
        // Checking a second row switches the same menu to offer merge only.
        list.setItemChecked(1, true);
        assertFalse(menu.findItem(R.id.sourceselect_action_pub_edit).isVisible());
        assertFalse(menu.findItem(R.id.sourceselect_action_pub_stats).isVisible());
        assertTrue(menu.findItem(R.id.sourceselect_action_pub_merge).isVisible());

        ((ActionMode.Callback) field(list, "mMultiChoiceModeCallback"))
                .onActionItemClicked(mode, menu.findItem(R.id.sourceselect_action_pub_merge));
        ShadowActivity.IntentForResult merge = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(Activity_MergePubs.class.getName(), merge.intent.getComponent().getClassName());
        assertEquals(Activity_MergePubs.REQUEST_MERGE_PUBS, merge.requestCode);
        // The names go into a TreeSet so the assertion holds whichever pub ends up as top or
        // bottom.
        assertEquals("[U Fleku, U Zlateho tygra]", new TreeSet<>(Arrays.asList(
                String.valueOf(merge.intent.getExtras().get("mTopPub")),
                String.valueOf(merge.intent.getExtras().get("mBottomPub")))).toString());
    }

    @Test
    public void theFirstStartShipsAPlaceForDrinksAtHomeAmongTheOtherPlacesAndALaterStartKeepsTheData() throws Exception {
        // No openDatabase or store call comes first here, so this is the app's first start. The
        // "other" mode of the pub tab lists only the home place.
        SourceSelect select = openSourceSelect();
        shadowOf(select).clickMenuItem(R.id.sourceselect_action_select_other_mode);
        ListView list = ((Fragment) select.getPubListFragment()).getView().findViewById(R.id.sourceselect_list_view);
        shadowOf(list).populateItems();
        assertEquals("Home\n", texts(list));

        storePub("U Fleku");
        // Singletons are cleared and the main screen is built again to act as a later start. The
        // database must still hold Home next to the pub added in between.
        clearSingletons();
        Robolectric.buildActivity(Activity_Main.class).setup();
        IPubList places = PubFactory.createEmptyPubList();
        PubDBDriver.getAllPubs(places);
        assertEquals("[Home, U Fleku]", places.getPubList().toString());
    }

    /**
     * Builds the main screen, taps its source-select image and builds the started selector from
     * that intent, idling once so its lists load.
     */
    private static SourceSelect openSourceSelect() {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.findViewById(R.id.img_SourceSelect).performClick();
        SourceSelect select = Robolectric.buildActivity(SourceSelect.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ShadowLooper.idleMainLooper();
        return select;
    }

    /**
     * Reads a private field declared on AbsListView itself. getDeclaredField throws
     * NoSuchFieldException when no field has that name.
     */
    private static Object field(AbsListView owner, String name) throws Exception {
        Field f = AbsListView.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * populateItems creates the row views before the click. The click picks the first row whose
     * text contains the given string, so a shorter string can match a longer name.
     */
    private static void clickRow(Fragment tab, String text) {
        ListView list = tab.getView().findViewById(R.id.sourceselect_list_view);
        shadowOf(list).populateItems();
        shadowOf(list).clickFirstItemContainingText(text);
        ShadowLooper.idleMainLooper();
    }
}
