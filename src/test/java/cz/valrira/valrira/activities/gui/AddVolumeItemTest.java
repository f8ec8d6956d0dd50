/*
 * Checks that the add-volume screen refuses a blank name, a zero size, a non-numeric size and an
 * existing volume, each with a dialog, and stays open for each of them. It then checks that a
 * padded name is stored trimmed. The test stores one volume, opens the volume list from a plain
 * activity and opens the add screen from the list's options menu. It fills the name and litre
 * fields for each refused row and finally for a valid one.
 */
package cz.valrira.valrira.activities.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

import cz.valrira.R;
import cz.valrira.valrira.activities.gui.diary.Activity_BeerVolumeSelect;
import cz.valrira.valrira.activities.gui.diary.ListScreens;
import cz.valrira.valrira.db.BeerVolumeDBDriver;

public class AddVolumeItemTest extends ListScreens {

    @Test
    public void theAddScreenRefusesABlankNameANonPositiveSizeAndADuplicate() {
        openApp();
        // This stored volume is what the duplicate row collides with, and it is the single
        // database row the count check after the loop expects.
        storeVolume("Velké", 0.5f);
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        Activity_BeerVolumeSelect.Launch(editor);
        Activity_BeerVolumeSelect volumes = opened(editor, Activity_BeerVolumeSelect.class);
        clickOptionsItem(volumes, R.string.volume_select_add_item);
        Activity_AddVolumeItem add = opened(volumes, Activity_AddVolumeItem.class);
        EditText name = add.findViewById(R.id.txt_volume_name);
        EditText litres = add.findViewById(R.id.txt_volume);

        // Each row holds the name, the litres and the expected dialog message; a name of only a
        // space counts as blank, and "tři" is not a number at all.
        String[][] refused = {{" ", "0.3", "The volume needs a name and a size above zero."},
                {"Malé", "0", "The volume needs a name and a size above zero."},
                {"Malé", "tři", "The volume needs a name and a size above zero."},
                {"Velké", "0.5", "This volume already exists."}};
        for (String[] input : refused) {
            name.setText(input[0]);
            litres.setText(input[1]);
            add.findViewById(R.id.btn_ok).performClick();
            settle();
            // The name and litres serve as the assertion message, so a failure names its row, e.g.
            // " 0.3".
            assertEquals(input[0] + input[1], input[2], dialogMessage());
            clickDialogButton(DialogInterface.BUTTON_POSITIVE);
            // Dismissing the dialog must leave the add screen open, so the next row can be tried
            // on the same fields.
            assertFalse(add.isFinishing());
        }
        assertEquals(1, BeerVolumeDBDriver.getAllBeerVolumes().size());

        // The surrounding spaces test trimming: the list then shows "Malé" without spaces, ahead
        // of "Velké".
        name.setText(" Malé ");
        litres.setText("0.3");
        add.findViewById(R.id.btn_ok).performClick();
        settle();
        returnResult(volumes, add);
        String shown = texts(volumes.findViewById(android.R.id.list));
        assertEquals(shown, "Malé\n0.3 l\nVelké\n0.5 l\n", shown);
    }
}
