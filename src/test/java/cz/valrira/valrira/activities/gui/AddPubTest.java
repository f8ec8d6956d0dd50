/*
 * Robolectric tests of the pub editor, with the FileImageDecoder shadow applied to the whole
 * class. The first test opens SourceSelect, adds a pub with a note and a picture, and checks the
 * attachment list before saving. It feeds the result back, checks the pub list row and its photo,
 * then edits the note's content. Finally it reloads the pub by ID and checks the saved note and
 * its single PNG attachment. The second test checks the messages for a blank name and a taken
 * name.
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

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.activities.gui.select.SourceSelect;
import cz.valrira.valrira.db.PubDBDriver;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.models.Note;

@Config(shadows = NoteScreens.FileImageDecoder.class)
public class AddPubTest extends AppTest {

    @Test
    public void addAPubWithANoteAndAPictureThenEditIt() throws Exception {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.findViewById(R.id.img_SourceSelect).performClick();
        SourceSelect select = Robolectric.buildActivity(SourceSelect.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();

        shadowOf(select).clickMenuItem(R.id.sourceselect_action_new_pub);
        Intent addIntent = shadowOf(select).getNextStartedActivityForResult().intent;
        Activity_AddPub add = Robolectric.buildActivity(Activity_AddPub.class, addIntent).setup().get();
        ((EditText) add.findViewById(R.id.txt_pubname)).setText("U Fleku");
        ((EditText) add.findViewById(R.id.detail_title)).setText("Garden");
        ((EditText) add.findViewById(R.id.detail_content)).setText("Dark lager");
        NoteScreens.attachPicture(add, R.id.detail_attach, "garden.png");
        // The attachment list's text is checked before saving, so it is read straight from the add
        // form.
        String attachments = texts(add.findViewById(R.id.detail_attachments));
        // The file name, then a line with the size; the regex accepts any byte count.
        assertTrue(attachments, attachments.matches("garden.png\n\\d+ bytes\n"));
        add.findViewById(R.id.btn_ok).performClick();
        assertTrue(add.isFinishing());
        shadowOf(select).receiveResult(addIntent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        ShadowLooper.idleMainLooper();

        // The pub list is found directly on SourceSelect, without switching pages.
        ListView pubs = select.findViewById(R.id.sourceselect_list_view);
        assertEquals("U Fleku\n", texts(pubs));
        ImageView photo = pubs.getChildAt(0).findViewById(R.id.row_pub_photo);
        assertEquals(View.VISIBLE, photo.getVisibility());
        assertNotNull(photo.getDrawable());

        // selectionAction is the helper shared with AddDetailsItemTest; it runs the edit action on
        // row 0 and returns the intent that was started.
        Intent editIntent = NoteScreens.selectionAction(select, pubs, 0, R.id.sourceselect_action_pub_edit);
        Activity_AddPub edit = Robolectric.buildActivity(Activity_AddPub.class, editIntent).setup().get();
        assertEquals("U Fleku", ((EditText) edit.findViewById(R.id.txt_pubname)).getText().toString());
        assertEquals("Garden", ((EditText) edit.findViewById(R.id.detail_title)).getText().toString());
        assertEquals("Dark lager", ((EditText) edit.findViewById(R.id.detail_content)).getText().toString());
        assertNotNull(((ImageView) edit.findViewById(R.id.attachment_thumbnail)).getDrawable());
        ((EditText) edit.findViewById(R.id.detail_content)).setText("Dark lager, 13°");
        edit.findViewById(R.id.btn_ok).performClick();
        assertTrue(edit.isFinishing());

        // The pub's ID comes from the result intent, and the note is reloaded from the database to
        // check what was stored.
        IPub pub = (IPub) shadowOf(edit).getResultIntent().getSerializableExtra(Activity_AddPub.RQPARAM_RESULT_PUB);
        Note note = PubDBDriver.getPubByID(pub.getID()).getNote();
        assertEquals("Garden", note.getTitle());
        assertEquals("Dark lager, 13°", note.getContent());
        // The edit changed only the content, and the picture is still the one attachment.
        assertEquals(1, note.getAttachmentsList().size());
        assertEquals("image/png", note.getAttachmentsList().get(0).getMime_type());
    }

    @Test
    public void aBlankOrTakenNameIsRefusedWithItsMessage() {
        openDatabase();
        storePub("U Fleku");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The add form opens with a name of spaces only.
        Activity_AddPub.launchAdd(host, "  ");
        Activity_AddPub add = Robolectric.buildActivity(Activity_AddPub.class,
                shadowOf(host).getNextStartedActivityForResult().intent).setup().get();

        // A name of spaces only is refused with the wrong-name message.
        add.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(add.getString(R.string.sourceselect_pub_error_wrong_name),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ((EditText) add.findViewById(R.id.txt_pubname)).setText("U Fleku ");
        // A trailing space still matches the stored "U Fleku", so the duplicate message is shown.
        add.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(add.getString(R.string.sourceselect_pub_error_duplicity),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // After a refusal the screen stays open.
        assertFalse(add.isFinishing());
    }
}
