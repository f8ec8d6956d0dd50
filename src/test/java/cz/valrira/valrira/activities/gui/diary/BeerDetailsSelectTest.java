/*
 * Tests the drink-details picker opened from the single-drink editor: searching, picking a row for
 * the editor, adding with the search text, editing, copying and deleting. It also checks a
 * deletion confirmed after the screen is recreated. openDrinkListOfEditor stores one drink with
 * the given details, opens its editor and taps the brewery field to open the picker. It keeps the
 * editor, picker and list in fields for later steps. Results travel back through returnResult,
 * from the add screen to the picker and from the picker to the editor.
 */
package cz.valrira.valrira.activities.gui.diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import cz.valrira.R;
import cz.valrira.valrira.activities.gui.Activity_AddDetailsItem;
import cz.valrira.valrira.db.BeerDetailsDBDriver;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;

public class BeerDetailsSelectTest extends ListScreens {

    /**
     * Each test sets this before using it, either through openDrinkListOfEditor or directly in the
     * rotation test.
     */
    private ActivityController<Activity_SingleDrinkEdit> editor;
    private Activity_BeerDetailsSelect details;
    private ListView list;

    private void openDrinkListOfEditor(IBeerDetails drinkDetails) {
        editor = drinkEditor(storeDrink(storePub("Lokál"), drinkDetails, storeVolume("Velké", 0.5f), daysAgo(2)));
        editor.get().findViewById(R.id.txt_brewery).performClick();
        details = opened(editor.get(), Activity_BeerDetailsSelect.class);
        list = details.findViewById(android.R.id.list);
    }

    private void search(String text) {
        ((EditText) details.findViewById(R.id.edt_search_details)).setText(text);
        settle();
    }

    private static String field(Activity_AddDetailsItem add, int id) {
        return ((EditText) add.findViewById(id)).getText().toString();
    }

    @Test
    public void theDrinkEditorGetsTheDrinkPickedFromTheSearchedList() {
        openApp();
        storeBeer("Plzeň", "12");
        storeBeer("Kozel", "10");
        openDrinkListOfEditor(storeBeer("Bernard", "11"));
        assertEquals(3, list.getCount());

        // Lowercase "plzen" without the accent finds "Plzeň", so the search matches across case
        // and diacritics.
        search("plzen");
        // A row reads brewery, grade with a degree sign and name, each on its own line; the empty
        // name leaves a blank line.
        assertEquals("Plzeň\n12°\n\n", texts(list));
        shadowOf(list).performItemClick(0);
        returnResult(editor, details);

        assertEquals("Plzeň", ((TextView) editor.get().findViewById(R.id.txt_brewery)).getText().toString());
    }

    @Test
    public void addWithSearchTextPutsTheTextIntoTheFieldPickedInTheDialog() {
        openApp();
        openDrinkListOfEditor(storeBeer("Plzeň", "12"));
        search("Svijany");

        clickOptionsItem(details, R.string.details_select_add_item);
        // The dialog asks which field the search text fills; "Name" fills the name and leaves the
        // brewery empty.
        clickListItem("Name");
        Activity_AddDetailsItem byName = opened(details, Activity_AddDetailsItem.class);
        assertEquals("", field(byName, R.id.txt_brewery));
        assertEquals("Svijany", field(byName, R.id.txt_name));

        clickOptionsItem(details, R.string.details_select_add_item);
        clickListItem("Brewery");
        Activity_AddDetailsItem add = opened(details, Activity_AddDetailsItem.class);
        assertEquals("Svijany", field(add, R.id.txt_brewery));
        assertEquals("", field(add, R.id.txt_name));
        // The new item is saved with only a brewery set.
        add.findViewById(R.id.btn_ok).performClick();
        settle();
        returnResult(details, add);

        // Only the new item matches the "Svijany" search that is still active, so it is the only
        // row shown.
        assertEquals("Svijany\n\n\n", texts(list));
    }

    @Test
    public void editAndCopyGoThroughTheAddScreenAndTheListShowsTheResult() {
        openApp();
        openDrinkListOfEditor(storeBeer("Plzeň", "12"));

        // Row 0 is the only stored details item.
        clickContextItem(list, 0, R.string.details_select_edit_item);
        Activity_AddDetailsItem edit = opened(details, Activity_AddDetailsItem.class);
        assertEquals("12", field(edit, R.id.txt_grade));
        ((EditText) edit.findViewById(R.id.txt_grade)).setText("11");
        edit.findViewById(R.id.btn_ok).performClick();
        settle();
        returnResult(details, edit);
        // The edit changes grade 12 to 11 in the same row rather than adding one.
        assertEquals("Plzeň\n11°\n\n", texts(list));

        clickContextItem(list, 0, R.string.details_select_copy_item);
        Activity_AddDetailsItem copy = opened(details, Activity_AddDetailsItem.class);
        ((EditText) copy.findViewById(R.id.txt_name)).setText("Ležák");
        copy.findViewById(R.id.btn_ok).performClick();
        settle();
        returnResult(details, copy);

        // The copy keeps the brewery and grade and adds a name, storing a second item, so the
        // count becomes 2.
        assertEquals("Plzeň\n11°\n\nPlzeň\n11°\nLežák\n", texts(list));
        assertEquals(2, BeerDetailsDBDriver.getAllBeerDetails().size());
    }

    @Test
    public void aDrinkInTheDiaryIsNotDeletedAndAnUnusedOneIs() {
        openApp();
        storeBeer("Kozel", "10");
        openDrinkListOfEditor(storeBeer("Plzeň", "12"));

        search("plzen");
        clickContextItem(list, 0, R.string.details_select_delete_item);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // The details used by the stored drink are refused with a message and stay listed.
        assertEquals("Plzeň 12° cannot be deleted: drinks in the diary use it.", dialogMessage());
        assertEquals("Plzeň\n12°\n\n", texts(list));

        search("kozel");
        clickContextItem(list, 0, R.string.details_select_delete_item);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Kozel is used by no drink, so it is deleted and the "kozel" search shows nothing.
        assertEquals("", texts(list));
        assertEquals(1, BeerDetailsDBDriver.getAllBeerDetails().size());
    }

    @Test
    public void anUnusedItemConfirmedForDeletionAfterRotationIsDeleted() {
        openApp();
        storeBeer("Kozel", "10");
        editor = drinkEditor(storeDrink(storePub("Lokál"), storeBeer("Plzeň", "12"), storeVolume("Velké", 0.5f), daysAgo(2)));
        editor.get().findViewById(R.id.txt_brewery).performClick();
        // The picker is built through a controller from the editor's started intent, so recreate()
        // can be called on it.
        ActivityController<Activity_BeerDetailsSelect> screen = Robolectric.buildActivity(Activity_BeerDetailsSelect.class,
                shadowOf(editor.get()).getNextStartedActivityForResult().intent).setup();
        list = screen.get().findViewById(android.R.id.list);

        // The Kozel row is found by name because the list order is not assumed.
        clickContextItem(list, rowOf(list, "Kozel"), R.string.details_select_delete_item);
        // Recreating between starting the deletion and confirming it checks that the confirmation
        // still deletes the right item after a rotation.
        screen.recreate();
        settle();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        assertEquals(1, BeerDetailsDBDriver.getAllBeerDetails().size());
        // The list is read again from screen.get(), because recreate replaces the activity and its
        // views.
        assertEquals("Plzeň\n12°\n\n", texts((ListView) screen.get().findViewById(android.R.id.list)));
    }
}
