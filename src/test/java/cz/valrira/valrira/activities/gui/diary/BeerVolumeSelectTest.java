/*
 * Tests the volume picker opened from the single-drink editor's volume field. It adds a volume
 * through the add screen and picks it for the editor. It also checks that a volume used by a drink
 * is not deleted, that an unused one is, and that an edit is stored. openVolumeListOfEditor stores
 * a drink with the given volume and opens the picker. fill types a name and litres into the add
 * screen and confirms.
 */
package cz.valrira.valrira.activities.gui.diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

import cz.valrira.R;
import cz.valrira.valrira.activities.gui.Activity_AddVolumeItem;
import cz.valrira.valrira.db.BeerVolumeDBDriver;
import cz.valrira.valrira.model.beervolume.IVolume;

public class BeerVolumeSelectTest extends ListScreens {

    private ActivityController<Activity_SingleDrinkEdit> editor;
    private Activity_BeerVolumeSelect volumes;
    private ListView list;

    private void openVolumeListOfEditor(IVolume drinkVolume) {
        editor = drinkEditor(storeDrink(storePub("Lokál"), storeBeer("Plzeň", "12"), drinkVolume, daysAgo(2)));
        editor.get().findViewById(R.id.txt_volume).performClick();
        volumes = opened(editor.get(), Activity_BeerVolumeSelect.class);
        list = volumes.findViewById(android.R.id.list);
    }

    /**
     * Serves both adding and editing, since the edit item opens the same add screen.
     */
    private static void fill(Activity_AddVolumeItem screen, String name, String litres) {
        ((EditText) screen.findViewById(R.id.txt_volume_name)).setText(name);
        ((EditText) screen.findViewById(R.id.txt_volume)).setText(litres);
        screen.findViewById(R.id.btn_ok).performClick();
        settle();
    }

    @Test
    public void aVolumeAddedInTheListIsPickedForTheDrinkEditor() {
        openApp();
        openVolumeListOfEditor(storeVolume("Velké", 0.5f));
        assertEquals("Velké\n0.5 l\n", texts(list));

        clickOptionsItem(volumes, R.string.volume_select_add_item);
        Activity_AddVolumeItem add = opened(volumes, Activity_AddVolumeItem.class);
        fill(add, "Tuplák", "1");
        returnResult(volumes, add);
        assertEquals(2, list.getCount());

        // The new row is found by name because its place among the volumes is not assumed.
        shadowOf(list).performItemClick(rowOf(list, "Tuplák"));
        returnResult(editor, volumes);
        assertEquals("Tuplák", ((TextView) editor.get().findViewById(R.id.txt_volume)).getText().toString());
    }

    @Test
    public void aVolumeInTheDiaryIsNotDeletedAnUnusedOneIsAndAnEditIsStored() {
        openApp();
        storeVolume("Malé", 0.3f);
        openVolumeListOfEditor(storeVolume("Velké", 0.5f));

        // Velké belongs to the stored drink, so its deletion is refused with a message; the second
        // positive click dismisses that message.
        clickContextItem(list, rowOf(list, "Velké"), R.string.volume_select_delete_item);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Velké cannot be deleted: drinks in the diary use it.", dialogMessage());
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);

        clickContextItem(list, rowOf(list, "Malé"), R.string.volume_select_delete_item);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Malé is used by no drink, so it is deleted and only Velké remains.
        assertEquals("Velké\n0.5 l\n", texts(list));

        clickContextItem(list, 0, R.string.volume_select_edit_item);
        Activity_AddVolumeItem edit = opened(volumes, Activity_AddVolumeItem.class);
        assertEquals("Velké", ((EditText) edit.findViewById(R.id.txt_volume_name)).getText().toString());
        fill(edit, "Velké", "0.4");
        returnResult(volumes, edit);

        assertEquals("Velké\n0.4 l\n", texts(list));
        // Checks the stored size, allowing 0.001 for float rounding.
        assertEquals(0.4f, BeerVolumeDBDriver.getAllBeerVolumes().get(0).getVolume(), 0.001f);
    }
}
