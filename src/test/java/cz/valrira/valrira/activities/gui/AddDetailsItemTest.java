/*
 * Robolectric tests of the drink details editor, with the FileImageDecoder shadow applied to the
 * whole class. The first test opens SourceSelect from the start screen and goes to the drinks
 * page. It adds a drink with a note and a picture, edits it, then copies it. Each editor's result
 * is fed back to SourceSelect by hand and the list text is checked after each step. Finally the
 * saved notes are reloaded from the database by ID. The second test checks the messages for empty
 * and duplicate input, and that saving an existing drink unchanged closes the editor.
 */
package cz.valrira.valrira.activities.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.activities.gui.select.SourceSelect;
import cz.valrira.valrira.db.BeerDetailsDBDriver;
import cz.valrira.valrira.model.beerdetails.BeerDetailsFactory;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;

import it.feio.android.omninoteslib.models.Note;

@Config(shadows = NoteScreens.FileImageDecoder.class)
public class AddDetailsItemTest extends AppTest {

    @Test
    public void addEditAndCopyADrinkWithItsNote() throws Exception {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.findViewById(R.id.img_SourceSelect).performClick();
        SourceSelect select = Robolectric.buildActivity(SourceSelect.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ((ViewPager) select.findViewById(R.id.pager)).setCurrentItem(1);
        // The same list view is kept for the whole test, so each check sees the rows refreshed
        // after each result.
        ListView drinks = ((Fragment) select.getDrinkDetailsListFragment()).getView()
                .findViewById(R.id.sourceselect_list_view);

        shadowOf(select).clickMenuItem(R.id.sourceselect_action_new_brewery);
        Intent addIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        Activity_AddDetailsItem add = Robolectric.buildActivity(Activity_AddDetailsItem.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.txt_brewery)).setText("Pilsner Urquell");
        ((EditText) add.findViewById(R.id.txt_grade)).setText("12");
        ((EditText) add.findViewById(R.id.detail_title)).setText("Tank");
        ((EditText) add.findViewById(R.id.detail_content)).setText("Unpasteurised");
        NoteScreens.attachPicture(add, R.id.detail_attach, "tank.png");
        add.findViewById(R.id.btn_ok).performClick();
        assertTrue(add.isFinishing());
        // SourceSelect gets the editor's result only when it is passed here, and the idle below
        // lets the list refresh.
        shadowOf(select).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Each row gives two lines: brewery and grade, then the name. The name is empty here, so
        // the second line is blank, as the copy's row "Unfiltered" below shows.
        assertEquals("Pilsner Urquell 12°\n\n", texts(drinks));
        // The first row's photo is visible and drawn because the drink's note carries a picture.
        ImageView photo = drinks.getChildAt(0).findViewById(R.id.row_drink_photo);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());

        Intent editIntent = NoteScreens.selectionAction(select, drinks, 0, R.id.sourceselect_action_brewery_edit);
        Activity_AddDetailsItem edit = Robolectric.buildActivity(Activity_AddDetailsItem.class, editIntent).setup().get();
        assertEquals("Tank", ((EditText) edit.findViewById(R.id.detail_title)).getText().toString());
        // The edit form shows the saved picture as a thumbnail.
        assertNotNull(((ImageView) edit.findViewById(R.id.attachment_thumbnail)).getDrawable());
        ((EditText) edit.findViewById(R.id.txt_grade)).setText("11");
        ((EditText) edit.findViewById(R.id.detail_content)).setText("Unpasteurised, from the tank");
        edit.findViewById(R.id.btn_ok).performClick();
        shadowOf(select).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ShadowLooper.idleMainLooper();
        // The grade changed from 12 to 11 and the list shows it.
        assertEquals("Pilsner Urquell 11°\n\n", texts(drinks));

        Intent copyIntent = NoteScreens.selectionAction(select, drinks, 0, R.id.sourceselect_action_brewery_copy);
        Activity_AddDetailsItem copy = Robolectric.buildActivity(Activity_AddDetailsItem.class, copyIntent).setup().get();
        // The copy keeps the grade but starts with an empty note title, so the note is not carried
        // into the copy.
        assertEquals("11", ((EditText) copy.findViewById(R.id.txt_grade)).getText().toString());
        assertEquals("", ((EditText) copy.findViewById(R.id.detail_title)).getText().toString());
        ((EditText) copy.findViewById(R.id.txt_name)).setText("Unfiltered");
        ((EditText) copy.findViewById(R.id.detail_title)).setText("Cloudy");
        copy.findViewById(R.id.btn_ok).performClick();
        shadowOf(select).receiveResult(copyIntent, shadowOf(copy).getResultCode(), shadowOf(copy).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Two rows now: the edited original and the copy named "Unfiltered".
        assertEquals("Pilsner Urquell 11°\n\nPilsner Urquell 11°\nUnfiltered\n", texts(drinks));

        // stored() reloads the details from the database, so this checks what was saved, not only
        // what the result intent carried.
        Note note = stored(edit).getNote();
        assertEquals("Unpasteurised, from the tank", note.getContent());
        // The picture attached when the drink was added is still its only attachment after the
        // edit.
        assertEquals(1, note.getAttachmentsList().size());
        assertEquals("Cloudy", stored(copy).getNote().getTitle());
    }

    @Test
    public void anEmptyOrExistingDrinkIsRefusedWithItsMessage() {
        openDatabase();
        IBeerDetails budvar = storeBeer("Budvar", "12");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Null beer details open an empty add form.
        Activity_AddDetailsItem.launchAdd(host, BeerDetailsFactory.getNullBeerDetails());
        Activity_AddDetailsItem add = Robolectric.buildActivity(Activity_AddDetailsItem.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();

        add.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(add.getString(R.string.sourceselect_brewery_error_empty_details),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) add.findViewById(R.id.txt_brewery)).setText(" Budvar");
        ((EditText) add.findViewById(R.id.txt_grade)).setText("12");
        add.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(add.getString(R.string.sourceselect_brewery_error_duplicity),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(add.isFinishing());

        Activity_AddDetailsItem.launchEdit(host, budvar);
        Activity_AddDetailsItem edit = Robolectric.buildActivity(Activity_AddDetailsItem.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        // Saving Budvar unchanged in edit mode is not refused as a duplicate of itself.
        edit.findViewById(R.id.btn_ok).performClick();
        assertTrue(edit.isFinishing());
    }

    /**
     * Takes the ID of the details in the screen's result intent and loads that row from the
     * database.
     */
    private static IBeerDetails stored(Activity_AddDetailsItem screen) {
        IBeerDetails saved = (IBeerDetails) shadowOf(screen).getResultIntent()
                .getSerializableExtra(Activity_AddDetailsItem.RQPARAM_RESULT_BEER_DETAILS);
        return BeerDetailsDBDriver.getBeerDetailsByID(saved.getID());
    }
}
