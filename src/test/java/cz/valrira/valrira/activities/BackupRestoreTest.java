/*
 * Drives backup and restore end to end through the real screens under Robolectric. Each test
 * starts the main activity with two stored drinks and opens the backup screen from the drawer. It
 * answers the document picker with URIs from PickedDocuments, then checks the result dialog and
 * the number of rows in the beer table. The plain SQLite backup reports with no service step. A
 * zip backup with attachments makes the screen finish and hand the work to
 * BackgroundBackupService, which the test runs while the main screen comes back. The error cases
 * check that a document that is not a backup, or that cannot be opened, leaves the stored drinks
 * untouched.
 */
package cz.valrira.valrira.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.mikepenz.materialdrawer.Drawer;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.db.Database;
import cz.valrira.valrira.db.backup.BackgroundBackupService;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

public class BackupRestoreTest extends AppTest {

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000 = 86,400,000), used to date drinks in the past.
     */
    private static final long DAY = 86_400_000L;
    private IPub mPub;
    private IBeerDetails mBeer;
    private IVolume mVolume;
    private ActivityController<Activity_Main> mMain;

    @Before
    public void startWithTwoDrinks() {
        // Set up before the main screen starts, so that later picker answers can name documents
        // through it.
        PickedDocuments.install();
        openDatabase();
        mPub = storePub("U Zlateho tygra");
        mBeer = storeBeer("Plzen", "12");
        mVolume = storeVolume("Velke", 0.5f);
        // Exactly two drinks exist when a backup is taken; every restore assertion expects this
        // count of 2 to come back.
        storeDrink(mPub, mBeer, mVolume, new Date(System.currentTimeMillis() - DAY));
        storeDrink(mPub, mBeer, mVolume, new Date(System.currentTimeMillis() - 2 * DAY));
        // setup() runs create, start and resume, so the private drawer exists when
        // openBackupScreen reads it.
        mMain = Robolectric.buildActivity(Activity_Main.class).setup();
    }

    @Test
    public void sqliteBackupRestoresTheDrinksAfterTheDataChanged() throws Exception {
        Activity_BackupRestore screen = openBackupScreen();
        // Leaves the attachments box unchecked, which picks the single .sqlite file rather than a
        // zip.
        chooseBackup(screen, false);
        // Passing null only takes the picker intent, so its action, type and suggested title can
        // be checked before it is answered.
        Intent create = answer(screen, null);
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("application/x-sqlite3", create.getType());
        String name = create.getStringExtra(Intent.EXTRA_TITLE);
        // The suggested name must be valrira_, then exactly 14 digits, then .sqlite.
        assertTrue(name, name.matches("valrira_\\d{14}\\.sqlite"));
        answer(screen, create, PickedDocuments.uri(name));
        assertEquals("Backup done.", lastDialogText());
        // Main must be resumed again before the next openBackupScreen, which pauses and stops it.
        backToMain(screen);

        // A third drink after the backup makes the restore visible: 3 rows before it, 2 after it.
        storeDrink(mPub, mBeer, mVolume, new Date(System.currentTimeMillis() - 3 * DAY));
        assertEquals(3, drinkCount());

        screen = openBackupScreen();
        screen.findViewById(R.id.btn_restorelocal).performClick();
        // Restore answers its picker at once; ACTION_OPEN_DOCUMENT shows that it asked for an
        // existing document instead of creating one.
        Intent open = answer(screen, PickedDocuments.uri(name));
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, open.getAction());
        assertEquals("Restore done.", lastDialogText());
        assertEquals(2, drinkCount());
    }

    @Test
    public void zipBackupAndRestoreBringBackDrinksAndAttachmentsWithMainsDialogs() throws Exception {
        File notes = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        FileUtils.writeStringToFile(new File(notes, "a.jpg"), "picture", "UTF-8");
        FileUtils.writeStringToFile(new File(notes, "b.txt"), "text", "UTF-8");

        Activity_BackupRestore screen = openBackupScreen();
        chooseBackup(screen, true);
        Intent create = answer(screen, null);
        assertEquals("application/zip", create.getType());
        String name = create.getStringExtra(Intent.EXTRA_TITLE);
        assertTrue(name, name.matches("valrira_\\d{14}\\.zip"));
        answer(screen, create, PickedDocuments.uri(name));
        // Unlike the SQLite path, a backup with attachments closes the screen at once and leaves
        // the work to the service.
        assertTrue(screen.isFinishing());
        runServiceAsMainReturns();
        assertEquals("Backup done.", lastDialogText());
        Set<String> entries = new TreeSet<>();
        try (ZipFile zip = new ZipFile(PickedDocuments.file(name))) {
            for (ZipEntry entry : Collections.list(zip.entries())) {
                entries.add(entry.getName());
            }
        }
        // Expected layout: the database under db/, a directory entry notes/ and each attachment
        // under notes/. TreeSets make the comparison ignore entry order.
        assertEquals(new TreeSet<>(Arrays.asList("db/valrira.sqlite", "notes/", "notes/a.jpg", "notes/b.txt")), entries);

        // After the backup one attachment changes, one is deleted and one is added. The restore
        // must put back a.jpg's old text, recreate b.txt and remove c.png, so the folder ends up
        // matching the zip exactly.
        storeDrink(mPub, mBeer, mVolume, new Date(System.currentTimeMillis() - 3 * DAY));
        FileUtils.writeStringToFile(new File(notes, "a.jpg"), "changed", "UTF-8");
        new File(notes, "b.txt").delete();
        FileUtils.writeStringToFile(new File(notes, "c.png"), "new", "UTF-8");

        screen = openBackupScreen();
        screen.findViewById(R.id.btn_restorelocal).performClick();
        answer(screen, PickedDocuments.uri(name));
        assertTrue(screen.isFinishing());
        runServiceAsMainReturns();
        assertEquals("Restore done.", lastDialogText());
        assertEquals(2, drinkCount());
        assertEquals("picture", FileUtils.readFileToString(new File(notes, "a.jpg"), "UTF-8"));
        assertEquals("text", FileUtils.readFileToString(new File(notes, "b.txt"), "UTF-8"));
        assertFalse(new File(notes, "c.png").exists());
    }

    @Test
    public void documentsThatAreNoBackupOrCannotBeOpenedAreRefusedWithTheCodesMessages() throws Exception {
        // A plain text file: the restore must refuse it with the wrong-format message and must
        // never start the service.
        FileUtils.writeStringToFile(PickedDocuments.file("diary.txt"), "not a backup", "UTF-8");
        Activity_BackupRestore screen = openBackupScreen();

        screen.findViewById(R.id.btn_restorelocal).performClick();
        answer(screen, PickedDocuments.uri("diary.txt"));
        assertEquals(screen.getString(R.string.main_dlg_restore_wrong_format), lastDialogText());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        screen.findViewById(R.id.btn_restorelocal).performClick();
        // A document under gone/ can be named but not opened; the restore reports the denied
        // message.
        answer(screen, PickedDocuments.uri("gone/old.sqlite"));
        assertEquals(screen.getString(R.string.main_dlg_restore_db_denied), lastDialogText());

        chooseBackup(screen, false);
        // The same for a backup target: the write fails with the backup error, the screen stays
        // open and both drinks remain.
        answer(screen, PickedDocuments.uri("gone/new.sqlite"));
        assertEquals(screen.getString(R.string.main_dlg_backup_db_error), lastDialogText());
        assertFalse(screen.isFinishing());
        assertEquals(2, drinkCount());
    }

    private Activity_BackupRestore openBackupScreen() throws Exception {
        // mDrawer is private and is read by reflection. Selecting item 11 with its click fired
        // makes main start the backup screen for a result.
        Field drawer = Activity_Main.class.getDeclaredField("mDrawer");
        drawer.setAccessible(true);
        ((Drawer) drawer.get(mMain.get())).setSelection(11, true);
        ShadowActivity.IntentForResult started = shadowOf(mMain.get()).getNextStartedActivityForResult();
        // Main is paused and stopped as it would be under the new screen; backToMain and
        // runServiceAsMainReturns bring it back.
        mMain.pause().stop();
        // The screen is built from the very intent main started, so its extras reach it.
        return Robolectric.buildActivity(Activity_BackupRestore.class, started.intent).setup().get();
    }

    private void backToMain(Activity screen) {
        screen.finish();
        mMain.restart().resume();
    }

    private static void chooseBackup(Activity_BackupRestore screen, boolean withNotes) {
        screen.findViewById(R.id.btn_backuplocal).performClick();
        // Idling lets the choice dialog show before it is looked up; the second idle lets the
        // confirmed choice start the picker.
        ShadowLooper.idleMainLooper();
        Dialog choice = ShadowDialog.getLatestDialog();
        ((CheckBox) choice.findViewById(R.id.dialog_backup_attachments)).setChecked(withNotes);
        ((AlertDialog) choice).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Answers the document picker the screen opened with the document; null leaves it open. */
    private static Intent answer(Activity screen, Uri document) {
        // Each call consumes the next activity started for a result, so calls must follow the
        // order in which the screen starts its pickers.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        if (document != null) {
            answer(screen, picker, document);
        }
        return picker;
    }

    private static void answer(Activity screen, Intent picker, Uri document) {
        // The URI comes back as the result's data, as a document picker returns it. Idling runs
        // the work the result handler posts, including its dialogs.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(document));
        ShadowLooper.idleMainLooper();
    }

    /**
     * The screen has started the service and closed. The service works on while the start screen
     * comes back (the document's provider holds it until then), and reports to it.
     */
    private void runServiceAsMainReturns() throws Exception {
        // Robolectric records the service start but does not run it; the test creates the service
        // from that intent and delivers one start command with start id 1.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // The order matters. The hold is set before the service starts, awaitHeldOpen waits until
        // the service is blocked with the document open, and main resumes mid-work. Only then does
        // release let the service finish.
        PickedDocuments.hold();
        Robolectric.buildService(BackgroundBackupService.class, service).create().startCommand(0, 1);
        PickedDocuments.awaitHeldOpen();
        mMain.restart().resume();
        PickedDocuments.release();
        // Polls for up to 20 seconds until the service stops running; on timeout the loop just
        // ends and the dialog assertions decide.
        long deadline = System.currentTimeMillis() + 20_000;
        while (BackgroundBackupService.IsRunning() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        // Counting the dialogs first isolates the ones that idling now shows; among them at least
        // one must be a ProgressDialog.
        int before = ShadowDialog.getShownDialogs().size();
        ShadowLooper.idleMainLooper();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        boolean progress = false;
        for (Dialog dialog : shown.subList(before, shown.size())) {
            progress |= dialog instanceof ProgressDialog;
        }
        assertTrue(progress);
    }

    private static String lastDialogText() {
        // Reads the message view of the most recent dialog of any kind.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    private static int drinkCount() {
        // Each stored drink is one row of the beer table, so this count is the number of drinks;
        // the cursor is closed in finally even if the read throws.
        Cursor c = Database.getInstance().rawQuery("SELECT COUNT(*) FROM beer", null);
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }
}
