/*
 * Robolectric tests for the pub list that opens from the single-drink editor. Each test stores
 * pubs and drinks, opens the editor for one stored drink and taps its source field to start the
 * pub screen. It then drives the search box, the options and context menus and the dialogs, and
 * checks the list text and the database. The fields editor, pubs and list are set by
 * openPubListOfEditor and read by every later step, so that helper must run before search or any
 * list check. As the assertions show, texts gives one line per row, each ending in a newline.
 */
package cz.valrira.valrira.activities.gui.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cz.valrira.R;
import cz.valrira.valrira.activities.gui.Activity_AddPub;
import cz.valrira.valrira.db.PubDBDriver;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.model.pub.IPubList;
import cz.valrira.valrira.model.pub.PubFactory;

public class PubSelectTest extends ListScreens {

    /**
     * Kept as a controller so that returnResult can hand the pub screen's result back to this
     * editor.
     */
    private ActivityController<Activity_SingleDrinkEdit> editor;
    private Activity_PubSelect pubs;
    private ListView list;

    /**
     * Stores a half-litre Plzeň drunk two days ago at drinkPub, so the editor opens on a drink
     * that already uses that pub and that pub has at least one drink. Tapping txt_source then
     * starts the pub screen for the editor.
     */
    private void openPubListOfEditor(IPub drinkPub) {
        editor = drinkEditor(storeDrink(drinkPub, storeBeer("Plzeň", "12"), storeVolume("Velké", 0.5f), daysAgo(2)));
        editor.get().findViewById(R.id.txt_source).performClick();
        pubs = opened(editor.get(), Activity_PubSelect.class);
        list = pubs.findViewById(android.R.id.list);
    }

    /**
     * settle runs after the text changes so that the list checks that follow see the filtered
     * rows.
     */
    private void search(String text) {
        ((EditText) pubs.findViewById(R.id.edt_search_pub)).setText(text);
        settle();
    }

    /**
     * Reloads every pub from the database into a fresh list, so the result shows stored state
     * rather than what the screen shows. Its toString has the form "[Lokál, U Kocoura v
     * Nerudovce]".
     */
    private static String storedPubs() {
        IPubList stored = PubFactory.createEmptyPubList();
        PubDBDriver.getAllPubs(stored);
        return stored.getPubList().toString();
    }

    @Test
    public void theDrinkEditorGetsThePubPickedFromTheSearchedList() {
        openApp();
        IPub tiger = storePub("U Zlatého tygra");
        storePub("Český ráj");
        storePub("Lokál");
        openPubListOfEditor(tiger);
        String shown = texts(list);
        // Before any search, all three stored pubs are listed. The shown text is the assertion
        // message, so a failure prints what was there.
        assertTrue(shown, shown.contains("U Zlatého tygra\n") && shown.contains("Český ráj\n") && shown.contains("Lokál\n"));

        // The lower-case query without accents still finds "Český ráj" and only that row, so the
        // filter ignores both case and diacritics.
        search("cesky");
        assertEquals("Český ráj\n", texts(list));
        shadowOf(list).performItemClick(0);
        // After the row click, the pub screen's result goes back to the editor, which must then
        // show the picked name in its source field.
        returnResult(editor, pubs);

        assertEquals("Český ráj", ((TextView) editor.get().findViewById(R.id.txt_source)).getText().toString());
    }

    @Test
    public void addAndEditGoThroughThePubScreenAndTheListShowsTheResult() {
        openApp();
        openPubListOfEditor(storePub("Lokál"));
        search("u kocoura");

        // The search text "u kocoura" is still in the box, and the add screen must open with its
        // name field prefilled from it.
        clickOptionsItem(pubs, R.string.pub_select_add_pub);
        Activity_AddPub add = opened(pubs, Activity_AddPub.class);
        EditText name = add.findViewById(R.id.txt_pubname);
        assertEquals("u kocoura", name.getText().toString());
        name.setText("U Kocoura");
        add.findViewById(R.id.btn_ok).performClick();
        settle();
        returnResult(pubs, add);
        // The filter "u kocoura" stays active after the add, so only the new pub is listed and
        // Lokál is not.
        assertEquals("U Kocoura\n", texts(list));

        clickContextItem(list, 0, R.string.pub_select_edit_pub);
        Activity_AddPub edit = opened(pubs, Activity_AddPub.class);
        ((EditText) edit.findViewById(R.id.txt_pubname)).setText("U Kocoura v Nerudovce");
        edit.findViewById(R.id.btn_ok).performClick();
        settle();
        returnResult(pubs, edit);

        assertEquals("U Kocoura v Nerudovce\n", texts(list));
        // The renamed pub still contains "u kocoura", so it stays visible under the filter. The
        // database holds it alongside Lokál, and no copy is left under the old name.
        assertEquals("[Lokál, U Kocoura v Nerudovce]", storedPubs());
    }

    @Test
    public void aPubWithDrinksIsNotDeletedAndAnUnusedOneIs() {
        openApp();
        storePub("Alfa");
        openPubListOfEditor(storePub("Lokál"));

        search("lokal");
        clickContextItem(list, 0, R.string.pub_select_delete_pub);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Lokál holds the drink that openPubListOfEditor stored, so the confirmed delete is
        // refused with this message and the row stays.
        assertEquals("Lokál cannot be deleted: the diary holds drinks from it.", dialogMessage());
        assertEquals("Lokál\n", texts(list));

        search("alfa");
        clickContextItem(list, 0, R.string.pub_select_delete_pub);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Alfa has no drinks, so it is removed from both the list and the database.
        assertEquals("", texts(list));
        assertEquals("[Lokál]", storedPubs());
    }

    @Test
    public void theListFollowsTheSortOrderChosenInItsMenu() {
        openApp();
        IPub alfa = storePub("Alfa");
        storePub("Beta");
        IPub gama = storePub("Gama");
        IBeerDetails beer = storeBeer("Kozel", "10");
        IVolume volume = storeVolume("Malé", 0.3f);
        // Alfa gets two drinks, 10 and 9 days ago, and openPubListOfEditor adds one at Gama 2 days
        // ago, while Beta has none. By count the order is Alfa(2), Gama(1), Beta(0). By last visit
        // it is Gama(2 days), Alfa(9 days), then Beta, which was never visited.
        storeDrink(alfa, beer, volume, daysAgo(10));
        storeDrink(alfa, beer, volume, daysAgo(9));
        openPubListOfEditor(gama);

        // Holds pairs of a sort-menu entry label and the list text expected after choosing it,
        // which is why the loop steps by two.
        String[] orders = {"Most drinks", "Alfa\nGama\nBeta\n", "Last visit", "Gama\nAlfa\nBeta\n",
                "Alphabetically", "Alfa\nBeta\nGama\n"};
        for (int i = 0; i < orders.length; i += 2) {
            clickOptionsItem(pubs, R.string.pub_select_set_sort);
            clickListItem(orders[i]);
            assertEquals(orders[i], orders[i + 1], texts(list));
        }
    }
}
