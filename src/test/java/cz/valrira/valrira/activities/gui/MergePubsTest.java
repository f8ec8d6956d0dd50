/*
 * Drives the pub-merge screen end to end. Two pubs are chosen in the pub tab's selection mode,
 * drinks are moved down or up between them through a confirmation and a result dialog, and the
 * emptied pub is deleted. A further test checks that deleting the pub chosen on the start screen
 * clears that choice there. mergeBothPubs is the shared route from the source-select screen into
 * the merge screen, while pubTab and text read what the screens show. Drinks are stored at daysAgo
 * dates so that counts and visit dates can be predicted.
 */
package cz.valrira.valrira.activities.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cz.valrira.R;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.activities.gui.diary.ListScreens;
import cz.valrira.valrira.activities.gui.select.PubListFragment;
import cz.valrira.valrira.activities.gui.select.SourceSelect;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

public class MergePubsTest extends ListScreens {

    /**
     * Scans the source-select screen's fragments for the pub tab and returns its view as the list;
     * the test fails if no PubListFragment is found.
     */
    private static ListView pubTab(SourceSelect sourceSelect) {
        for (Fragment tab : sourceSelect.getSupportFragmentManager().getFragments()) {
            if (tab instanceof PubListFragment) {
                return (ListView) tab.getView();
            }
        }
        throw new AssertionError("no pub tab");
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Selects both pubs of the pub tab's list and taps Merge, as a user does. */
    private static Activity_MergePubs mergeBothPubs(SourceSelect sourceSelect) {
        // Selection mode is turned on from the menu before any rows are checked, as a user would
        // do it.
        shadowOf(sourceSelect).clickMenuItem(R.id.sourceselect_action_select_list_mode);
        settle();
        ListView pubs = pubTab(sourceSelect);
        // Exactly two pubs are expected, so checking rows 0 and 1 selects both stored pubs.
        assertEquals(2, pubs.getCount());
        pubs.setItemChecked(0, true);
        pubs.setItemChecked(1, true);
        settle();
        // The merge item is looked up from the window's decor view, which covers the whole window
        // rather than only the content view.
        sourceSelect.getWindow().getDecorView().findViewById(R.id.sourceselect_action_pub_merge).performClick();
        return opened(sourceSelect, Activity_MergePubs.class);
    }

    @Test
    public void twoPubsChosenInThePubTabMergeWithAllTheirDrinksAndTheEmptyOneIsDeleted() {
        openApp();
        IPub first = storePub("Lokál Dlouhá");
        IPub second = storePub("Lokal Dlouha");
        IBeerDetails beer = storeBeer("Plzeň", "12");
        IVolume volume = storeVolume("Velké", 0.5f);
        storeDrink(first, beer, volume, daysAgo(3));
        storeDrink(first, beer, volume, daysAgo(2));
        storeDrink(second, beer, volume, daysAgo(1));

        SourceSelect sourceSelect = Robolectric.buildActivity(SourceSelect.class).setup().get();
        Activity_MergePubs merge = mergeBothPubs(sourceSelect);

        // The test does not fix which pub the merge screen shows first, so top and bottom are
        // worked out from the name in slot 1.
        IPub top = text(merge, R.id.merge_pubs_pub1_name).equals(first.getName()) ? first : second;
        IPub bottom = top == first ? second : first;
        merge.findViewById(R.id.merge_pubs_btn_down).performClick();
        settle();
        // Down moves the top pub's drinks into the bottom pub.
        assertEquals("Move all drinks from " + top.getName() + " to " + bottom.getName() + "?", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The first pub holds 2 drinks and the second holds 1, so the moved count depends on which
        // pub is on top; either way the bottom pub ends with 3.
        assertEquals((top == first ? 2 : 1) + " drinks moved.", dialogMessage());
        assertEquals(0, drinksIn(top));
        assertEquals(3, drinksIn(bottom));
        assertEquals("Beers: 0", text(merge, R.id.merge_pubs_pub1_count));
        assertEquals("Beers: 3", text(merge, R.id.merge_pubs_pub2_count));
        // Closes the "drinks moved" dialog before the delete step.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        // Slot 1's delete button is used because the top pub is now empty.
        merge.findViewById(R.id.merge_pubs_pub1_btn_delete).performClick();
        settle();
        assertEquals("Delete the pub " + top.getName() + "?", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        returnResult(sourceSelect, merge);

        // Only the bottom pub is left in the refreshed pub tab.
        assertEquals(bottom.getName() + "\n", texts(pubTab(sourceSelect)));
    }

    @Test
    public void mergeUpMovesTheLowerPubsDrinksAndAMergeOfNothingSaysSo() {
        openApp();
        IPub upper = storePub("U Tygra");
        IPub lower = storePub("Na Rohu");
        IBeerDetails beer = storeBeer("Plzeň", "12");
        IVolume volume = storeVolume("Velké", 0.5f);
        storeDrink(upper, beer, volume, daysAgo(5));
        storeDrink(lower, beer, volume, daysAgo(4));
        storeDrink(lower, beer, volume, daysAgo(3));
        Activity pubTab = Robolectric.buildActivity(Activity.class).setup().get();
        // Launching directly with the pubs in a set order puts upper in slot 1 and lower in slot
        // 2, so no name lookup is needed here.
        Activity_MergePubs.launch(pubTab, upper, lower);
        Activity_MergePubs merge = opened(pubTab, Activity_MergePubs.class);
        // The lower pub's drinks are 4 and 3 days old, so those are its first and last visits,
        // formatted with the device date format.
        String firstVisit = "First visit: " + DateFormat.getDateFormat(merge).format(daysAgo(4));
        String lastVisit = "Last visit: " + DateFormat.getDateFormat(merge).format(daysAgo(3));
        assertEquals(firstVisit, text(merge, R.id.merge_pubs_pub2_date_first));
        assertEquals(lastVisit, text(merge, R.id.merge_pubs_pub2_date_last));
        // The delete button stays hidden while the pub still has drinks.
        assertEquals(View.INVISIBLE, merge.findViewById(R.id.merge_pubs_pub2_btn_delete).getVisibility());

        merge.findViewById(R.id.merge_pubs_btn_up).performClick();
        settle();
        assertEquals("Move all drinks from Na Rohu to U Tygra?", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("2 drinks moved.", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(3, drinksIn(upper));
        assertEquals(0, drinksIn(lower));
        // After the up-merge the lower pub is empty: its delete button shows and its first-visit
        // line is gone. The upper pub's last visit is now the moved drink from 3 days ago.
        assertEquals(View.VISIBLE, merge.findViewById(R.id.merge_pubs_pub2_btn_delete).getVisibility());
        assertEquals(View.GONE, merge.findViewById(R.id.merge_pubs_pub2_date_first).getVisibility());
        assertEquals(lastVisit, text(merge, R.id.merge_pubs_pub1_date_last));

        // A second up-merge has nothing left to move, which the result dialog reports.
        merge.findViewById(R.id.merge_pubs_btn_up).performClick();
        settle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("No drinks were moved.", dialogMessage());
    }

    @Test
    public void mergingAwayTheChosenPubClearsItSoNoDrinkCanBeStoredAgainstIt() {
        openApp();
        IPub kept = storePub("Na Rohu");
        IPub gone = storePub("U Tygra");
        // The pub to be merged away is made the chosen template pub, so the start screen's
        // add-drink button starts out enabled.
        chooseTemplate(gone, storeBeer("Plzeň", "12"), storeVolume("Velké", 0.5f));
        ActivityController<Activity_Main> main = Robolectric.buildActivity(Activity_Main.class).setup();
        assertTrue(main.get().findViewById(R.id.btnAddBeer).isEnabled());

        main.get().findViewById(R.id.img_SourceSelect).performClick();
        SourceSelect sourceSelect = opened(main.get(), SourceSelect.class);
        Activity_MergePubs merge = mergeBothPubs(sourceSelect);
        // The delete button is picked by whichever slot shows the pub to remove, since the slot
        // order is not fixed.
        merge.findViewById(text(merge, R.id.merge_pubs_pub1_name).equals(gone.getName())
                ? R.id.merge_pubs_pub1_btn_delete : R.id.merge_pubs_pub2_btn_delete).performClick();
        settle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Results are handed back in stack order: first merge to source select, then source select
        // to the start screen.
        returnResult(sourceSelect, merge);
        sourceSelect.finish();
        returnResult(main, sourceSelect);

        assertEquals(kept.getName() + "\n", texts(pubTab(sourceSelect)));
        // The start screen shows the unselected-pub text and disables adding a drink, so no drink
        // can be stored against the deleted pub.
        assertEquals(main.get().getString(R.string.mainstats_pub_unselected),
                text(main.get(), R.id.txtCurrentPubValue));
        assertFalse(main.get().findViewById(R.id.btnAddBeer).isEnabled());
    }
}
