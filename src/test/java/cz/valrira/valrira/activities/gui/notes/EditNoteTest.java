/*
 * One test that creates a half-on-half drink from two stored beers on the drink tab of the source
 * selector and opens the note editor for it. It saves a title, a text and a picture, then reopens
 * the editor and checks that all three and the drink's title come back. It runs with
 * NoteScreens.FileImageDecoder as a Robolectric shadow. The edited note's result is handed back to
 * the selector by hand.
 */
package cz.valrira.valrira.activities.gui.notes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.shadows.ShadowLooper;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.activities.gui.NoteScreens;
import cz.valrira.valrira.activities.gui.select.SourceSelect;

@Config(shadows = NoteScreens.FileImageDecoder.class)
public class EditNoteTest extends AppTest {

    @Test
    public void aHalfOnHalfPairGetsANoteWithAPicture() throws Exception {
        openDatabase();
        storeBeer("Budvar", "12");
        storeBeer("Kozel", "10");
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.findViewById(R.id.img_SourceSelect).performClick();
        SourceSelect select = Robolectric.buildActivity(SourceSelect.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        ((ViewPager) select.findViewById(R.id.pager)).setCurrentItem(1);
        ListView drinks = ((Fragment) select.getDrinkDetailsListFragment()).getView()
                .findViewById(R.id.sourceselect_list_view);
        // Row 0 is checked first, so the half-on-half action given at row 1 has two drinks to
        // combine.
        drinks.setItemChecked(0, true);
        NoteScreens.selectionAction(select, drinks, 1, R.id.sourceselect_action_brewery_half_on_half);

        // The new pair is expected at row 0, as the title check below confirms. The edit action
        // returns the intent that would start the note editor.
        Intent noteIntent = NoteScreens.selectionAction(select, drinks, 0, R.id.sourceselect_action_brewery_edit);
        Activity_EditNote editor = Robolectric.buildActivity(Activity_EditNote.class, noteIntent).setup().get();
        ((EditText) editor.findViewById(R.id.detail_title)).setText("Half and half");
        ((EditText) editor.findViewById(R.id.detail_content)).setText("Dark on top");
        NoteScreens.attachPicture(editor, R.id.detail_attach, "glass.png");
        editor.findViewById(R.id.btn_ok).performClick();
        // Finishing after OK shows that the editor accepted the input and set its result.
        assertTrue(editor.isFinishing());
        shadowOf(select).receiveResult(noteIntent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ShadowLooper.idleMainLooper();
        // Once the result is received and the queue idles, the pair's row shows its photo marker.
        assertEquals(View.VISIBLE, drinks.getChildAt(0).findViewById(R.id.row_drink_photo).getVisibility());

        noteIntent = NoteScreens.selectionAction(select, drinks, 0, R.id.sourceselect_action_brewery_edit);
        editor = Robolectric.buildActivity(Activity_EditNote.class, noteIntent).setup().get();
        // The editor's title names both halves, each name followed by two spaces.
        assertEquals("Budvar 12  Kozel 10  ", editor.getTitle().toString());
        assertEquals("Half and half", ((EditText) editor.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("Dark on top", ((EditText) editor.findViewById(R.id.detail_content)).getText().toString());
        assertNotNull(((ImageView) editor.findViewById(R.id.attachment_thumbnail)).getDrawable());
    }
}
