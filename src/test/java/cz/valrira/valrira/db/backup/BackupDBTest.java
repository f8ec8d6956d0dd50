/*
 * Exercises backup and restore against a real database in the test app's folders. One test backs
 * up a database whose attachment URI names another device's files folder, restores it and expects
 * the URI rewritten to this app's external files folder. The other hand-packs a zip with a
 * directory entry, the database, an unrelated file and a notes file. Restoring it must report DONE
 * and leave the note file in the notes folder. Restoring a zip that doesn't exist must report
 * DENIED and leave that file in place. Results collects the finish codes the listener receives.
 */
package cz.valrira.valrira.db.backup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.db.Database;
import cz.valrira.valrira.db.IBackupListener;

public class BackupDBTest extends AppTest {

    private Context mCtx;
    private File mNotes;

    @Before
    public void open() {
        mCtx = RuntimeEnvironment.getApplication();
        openDatabase();
        BackupDB.createInstance(mCtx);
        // The external files folder, where restored note files land and where restored attachment
        // URIs must point.
        mNotes = mCtx.getExternalFilesDir(null);
    }

    @Test
    public void restoredDatabasePointsItsAttachmentsAtThisDevicesFolder() throws Exception {
        ContentValues note = new ContentValues();
        note.put("id", 1);
        Database.getInstance().insertOrThrow("note", null, note);
        ContentValues attachment = new ContentValues();
        // A path under another device's storage; restore must replace the folder with this
        // device's one and keep the file name pic.jpg.
        attachment.put("uri", "file:///storage/emulated/0/Android/data/cz.valrira/files/pic.jpg");
        attachment.put("note_id", 1);
        Database.getInstance().insertOrThrow("attachments", null, attachment);
        File backup = new File(mCtx.getCacheDir(), "other_device.sqlite");

        // backupDB returns a result code and restoreDB a boolean; both must succeed before the
        // stored URI is checked.
        assertEquals(BackupDB.RESULT_CODE.DONE, BackupDB.getInstance().backupDB(Uri.fromFile(backup)));
        assertTrue(BackupDB.getInstance().restoreDB(Uri.fromFile(backup)));

        Cursor c = Database.getInstance().rawQuery("SELECT uri FROM attachments", null);
        c.moveToFirst();
        assertEquals("file://" + mNotes.getAbsolutePath() + "/pic.jpg", c.getString(0));
        c.close();
    }

    @Test
    public void zipRestoreSkipsEntriesOfNoBackupAndKeepsTheNotesWhenTheZipCannotBeRead() throws Exception {
        File db = new File(mCtx.getCacheDir(), "db.sqlite");
        BackupDB.getInstance().backupDB(Uri.fromFile(db));
        File zip = new File(mCtx.getCacheDir(), "repacked.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // A bare directory entry and, below, an unrelated readme: the restore still finishes
            // with DONE with them in the archive.
            out.putNextEntry(new ZipEntry("db/"));
            out.putNextEntry(new ZipEntry("db/valrira.sqlite"));
            out.write(FileUtils.readFileToByteArray(db));
            out.putNextEntry(new ZipEntry("readme.txt"));
            out.write("packed by hand".getBytes("UTF-8"));
            // Entries under notes/ land directly in the notes folder, so notes/a.jpg becomes a.jpg
            // there.
            out.putNextEntry(new ZipEntry("notes/a.jpg"));
            out.write("picture".getBytes("UTF-8"));
        }

        Results results = new Results();
        BackupDB.getInstance().restoreAllFromSD(Uri.fromFile(zip), results);
        assertEquals("[DONE]", results.toString());
        assertEquals("picture", FileUtils.readFileToString(new File(mNotes, "a.jpg"), "UTF-8"));

        results = new Results();
        // gone.zip was never written, so the restore can't read it; the note file from the first
        // restore must survive.
        BackupDB.getInstance().restoreAllFromSD(Uri.fromFile(new File(mCtx.getCacheDir(), "gone.zip")), results);
        assertEquals("[DENIED]", results.toString());
        assertTrue(new File(mNotes, "a.jpg").exists());
    }

    /**
     * Records only finish codes, so toString gives e.g. [DONE] after one restore; progress and
     * postponement callbacks are ignored.
     */
    private static class Results implements IBackupListener {
        private final List<BackupDB.RESULT_CODE> mCodes = new ArrayList<>();

        @Override
        public void onBackupProgress(float percentage, String message, int icon) {
        }

        @Override
        public void onBackupFinished(BackupDB.RESULT_CODE result) {
            mCodes.add(result);
        }

        @Override
        public void onBackupPostponed() {
        }

        @Override
        public String toString() {
            return mCodes.toString();
        }
    }
}
