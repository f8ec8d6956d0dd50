/*
 * Checks that an attachment's thumbnail URI is stored, read back and updated through the note
 * driver. It also checks that the note schema updater leaves a thumbnail column in the attachments
 * table, both on a bare database upgraded from version 10 and on one whose attachments table
 * already exists at version 12.
 */
package cz.valrira.valrira.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import cz.valrira.valrira.AppTest;

import it.feio.android.omninoteslib.models.Attachment;
import it.feio.android.omninoteslib.models.Note;

public class NoteDBDriverTest extends AppTest {

    @Test
    public void attachmentsKeepTheirThumbnailOnAFreshOrUpgradedDatabase() {
        openDatabase();
        NoteDBDriver notes = new NoteDBDriver();
        Note note = new Note();
        Attachment picture = new Attachment(Uri.parse("file:///files/a.png"), "image/png");
        picture.setThumbnail(Uri.parse("file:///cache/a.jpeg"));
        note.addAttachment(picture);
        long id = notes.updateNote(note, true).get_id();
        Attachment stored = notes.getNote(id).getAttachmentsList().get(0);
        assertEquals(Uri.parse("file:///cache/a.jpeg"), stored.getRawThumbnail());
        notes.updateAttachmentThumbnail(stored, Uri.parse("file:///cache/b.jpeg"));
        assertEquals(Uri.parse("file:///cache/b.jpeg"), notes.getNote(id).getAttachmentsList().get(0).getRawThumbnail());

        // Both are in-memory databases closed by try-with-resources; the first gets no tables
        // before its upgrade from 10.
        try (SQLiteDatabase older = SQLiteDatabase.create(null);
             SQLiteDatabase version12 = SQLiteDatabase.create(null)) {
            new NoteDBDriver.Updater(older).upgrade(10, 14);
            assertTrue(attachmentColumns(older).contains("thumbnail"));

            // The updater's own private create statement builds the version-12 attachments table,
            // so the 12-to-14 upgrade must add thumbnail to a table that already exists.
            version12.execSQL(ReflectionHelpers.getStaticField(NoteDBDriver.Updater.class, "CREATE_TABLE_ATT"));
            new NoteDBDriver.Updater(version12).upgrade(12, 14);
            assertTrue(attachmentColumns(version12).contains("thumbnail"));
        }
    }

    private static String attachmentColumns(SQLiteDatabase db) {
        StringBuilder columns = new StringBuilder();
        try (Cursor c = db.rawQuery("PRAGMA table_info(" + NoteDBDriver.ATT_TABLE_NAME + ")", null)) {
            while (c.moveToNext()) {
                columns.append(c.getString(1)).append(' ');
            }
        }
        return columns.toString();
    }
}
