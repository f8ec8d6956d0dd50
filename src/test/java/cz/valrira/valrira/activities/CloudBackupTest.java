/*
 * Exercises backup, restore and automatic backup to Google Drive through the app's screens,
 * checking results in the server's own directory and its index.json. Setup points GDriveDriver at
 * the server through its root URL preference, turns settings_bottle_location off, and stores one
 * pub, beer and volume handed to chooseTemplate. Each operation opens the backup screen from
 * main's drawer, clicks a button, passes the screen's result back to main, and answers a sign-in
 * request with code 3300 when one comes. It then waits for main's result dialog with the expected
 * title. The Drive work finishes off the main thread, so every wait polls, sleeps and idles the
 * main looper.
 */
package cz.valrira.valrira.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.db.Database;
import cz.valrira.valrira.db.backup.GDriveDriver;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;
import drivestub.DriveServer;

/**
 * Job 11: backup and restore to Google Drive, and the automatic backup, against the Drive
 * stand-in server (stubs/drivestub) on an ephemeral localhost port.
 */
public class CloudBackupTest extends AppTest {
    /**
     * Application context: preferences, strings and the attachments folder all come from it.
     */
    private final Context mCtx = RuntimeEnvironment.getApplication();
    private File mDriveDir;
    private DriveServer mServer;
    private ShadowActivity.IntentForResult mToBackupScreen;
    private IPub mPub;
    private IBeerDetails mBeer;
    private IVolume mVolume;

    @Before
    public void startDrive() throws Exception {
        // Each test gets its own empty directory, so namesIn("root") starts empty.
        mDriveDir = Files.createTempDirectory("drive").toFile();
        mServer = new DriveServer(0, mDriveDir);
        mServer.start();
        // commit() writes synchronously, so the URL is in place before any screen reads it.
        PreferenceManager.getDefaultSharedPreferences(mCtx).edit()
            .putString(GDriveDriver.PREF_ROOT_URL, mServer.getRootUrl())
            .putBoolean("settings_bottle_location", false)
            .commit();
        openDatabase();
        mPub = storePub("U Fleku");
        mBeer = storeBeer("Flekovske", "13");
        mVolume = storeVolume("Velke", 0.5f);
        chooseTemplate(mPub, mBeer, mVolume);
    }

    @After
    public void stopDrive() {
        // Runs after every test, failed ones included, so no server outlives its test.
        mServer.stop();
    }

    @Test
    public void cloudBackupCreatesTheFolderPathAndUploadsTheDatabaseAndAttachments() throws Exception {
        storeDrink(mPub, mBeer, mVolume, new Date(System.currentTimeMillis() - 60_000));
        attachment("photo.jpg", "jpeg data");
        Activity_Main main = startScreen();

        // The two-level path must be created as two nested folders; folder() fails if either is
        // missing, duplicated or not of the folder type.
        assertEquals(mCtx.getString(R.string.main_dlg_backup_db_done), cloudBackup(main, "/Backups/ValriRa"));

        String folder = folder("/Backups/ValriRa");
        // The index lists the database before the photo and nothing else in the folder.
        assertEquals(List.of("valrira.sqlite", "photo.jpg"), namesIn(folder));
        assertEquals(1, drinksIn(content(folder, "valrira.sqlite")));
        assertEquals("jpeg data", text(content(folder, "photo.jpg")));
    }

    @Test
    public void secondBackupUploadsOnlyWhatChanged() throws Exception {
        // Both attachments start with the same 4 bytes.
        attachment("same.jpg", "1234");
        attachment("grown.jpg", "1234");
        Activity_Main main = startScreen();
        cloudBackup(main, "/ValriRa");
        String folder = folder("/ValriRa");
        // The id is kept so the test can check later that the grown file is updated in place
        // rather than uploaded again.
        String grownId = file(folder, "grown.jpg").get("id").getAsString();

        // same.jpg keeps its 4-byte size but changes its bytes, grown.jpg grows from 4 to 6 bytes,
        // and new.jpg appears.
        attachment("same.jpg", "abcd");
        attachment("grown.jpg", "123456");
        attachment("new.jpg", "new");
        storeDrink(mPub, mBeer, mVolume, new Date(System.currentTimeMillis() - 60_000));
        assertEquals(mCtx.getString(R.string.main_dlg_backup_db_done), cloudBackup(main, "/ValriRa"));

        // Four files (the database plus three attachments) with no duplicates.
        assertEquals(4, namesIn(folder).size());
        // A file whose size did not change is left as it was on Drive, even though its bytes
        // changed locally.
        assertEquals("1234", text(content(folder, "same.jpg")));
        assertEquals("123456", text(content(folder, "grown.jpg")));
        // grown.jpg carries its old id, so the new content replaced the existing Drive file.
        assertEquals(grownId, file(folder, "grown.jpg").get("id").getAsString());
        assertEquals("new", text(content(folder, "new.jpg")));
        assertEquals(1, drinksIn(content(folder, "valrira.sqlite")));
    }

    @Test
    public void cloudRestoreBringsBackTheDrinksAndAttachmentsOfTheBackup() throws Exception {
        storeDrink(mPub, mBeer, mVolume, new Date(System.currentTimeMillis() - 120_000));
        storeDrink(mPub, mBeer, mVolume, new Date(System.currentTimeMillis() - 60_000));
        File photo = attachment("photo.jpg", "jpeg data");
        Activity_Main main = startScreen();
        cloudBackup(main, "/ValriRa");

        storeDrink(mPub, mBeer, mVolume, new Date());
        assertTrue(photo.delete());
        File stray = attachment("stray.jpg", "not in the backup");
        // After the backup the app has a third drink, one missing photo and one extra attachment.
        assertEquals(3, drinksInApp());

        assertEquals(mCtx.getString(R.string.main_dlg_restore_db_done), cloudRestore(main, "/ValriRa"));

        // The restore brings back the backup's two drinks and the deleted photo, and removes the
        // attachment the backup never had.
        assertEquals(2, drinksInApp());
        assertEquals("jpeg data", text(Files.readAllBytes(photo.toPath())));
        assertFalse(stray.exists());
    }

    @Test
    public void withoutSignInTheBackupAsksForAnAccountAndThenProceeds() throws Exception {
        Activity_Main main = startScreen();
        Activity_BackupRestore screen = openBackupScreen(main);
        screen.findViewById(R.id.btn_backupcloud).performClick();
        // The screen hands the request to main, and main asks for an account before touching
        // Drive.
        backToMain(main, screen);
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(3300, signIn.requestCode);
        // Nothing is uploaded while sign-in is pending.
        assertTrue(namesIn("root").isEmpty());
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_OK,
            new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@example.com"));

        // A null before lets any showing dialog with the backup title count.
        assertEquals(mCtx.getString(R.string.main_dlg_backup_db_done), awaitResult(main, R.string.main_dlg_backup_title, null));
        // With no path typed, the backup lands in /ValriRa.
        assertEquals(List.of("valrira.sqlite"), namesIn(folder("/ValriRa")));
    }

    @Test
    public void withAutoBackupOnAddingADrinkUploadsTheDatabase() throws Exception {
        Activity_Main main = startScreen();
        Activity_BackupRestore screen = openBackupScreen(main);
        // Clicking Wi-Fi-only before turning auto backup on lets the upload go ahead with no Wi-Fi
        // connection. The Wi-Fi test shows that without this click, uploads wait.
        screen.findViewById(R.id.cbx_autobackup_wifionly).performClick();
        screen.findViewById(R.id.cbx_autobackup).performClick();
        // Turning auto backup on first asks for confirmation; sign-in is then requested by the
        // backup screen itself.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        signIn(screen);
        await(() -> mCtx.getString(R.string.gdrive_auto_enabled).equals(ShadowToast.getTextOfLatestToast()));
        backToMain(main, screen);
        // Back on main, a first backup runs and shows its result; the uploaded database holds no
        // drinks yet.
        awaitResult(main, R.string.main_dlg_backup_title, null);
        String folder = folder("/ValriRa");
        assertEquals(0, drinksIn(content(folder, "valrira.sqlite")));

        addDrink(main);

        // Adding one drink is enough to start an upload; the wait ends when the Drive copy counts
        // 1 drink and the folder holds only the database.
        await(() -> drinksIn(content(folder, "valrira.sqlite")) == 1);
        assertEquals(List.of("valrira.sqlite"), namesIn(folder));
    }

    @Test
    public void aServerThatIsDownEndsInTheBackupError() throws Exception {
        pointAtAServerThatIsDown();
        Activity_Main main = startScreen();

        // The message is the backup error, a newline, then the failed-query detail.
        assertEquals(mCtx.getString(R.string.main_dlg_backup_db_error) + "\n" + mCtx.getString(R.string.gdrive_query_failed),
            cloudBackup(main, "/ValriRa"));
    }

    @Test
    public void folderPathsAreQuotedFoundAgainAndOnlyBackupsCreateThem() throws Exception {
        Activity_Main main = startScreen();

        // A path with an apostrophe and a backslash, backed up twice: the second run must find the
        // same folders, so root holds one folder.
        cloudBackup(main, "/Pub's \\ Notes/ValriRa");
        cloudBackup(main, "/Pub's \\ Notes/ValriRa");
        assertEquals(List.of("Pub's \\ Notes"), namesIn("root"));
        assertEquals(List.of("valrira.sqlite"), namesIn(folder("/Pub's \\ Notes/ValriRa")));

        // "/" backs up straight into root, next to the folder.
        cloudBackup(main, "/");
        assertEquals(List.of("Pub's \\ Notes", "valrira.sqlite"), namesIn("root"));

        // A restore from a path that does not exist fails and creates no folder.
        assertEquals(mCtx.getString(R.string.main_dlg_restore_db_error), cloudRestore(main, "/Missing"));
        assertEquals(List.of("Pub's \\ Notes", "valrira.sqlite"), namesIn("root"));
    }

    @Test
    public void restoreReadsEveryPageOfTheFolderList() throws Exception {
        List<File> attachments = new ArrayList<>();
        // 101 attachments, each with distinct content, so any file the restore skips shows up as
        // missing or wrong.
        for (int i = 0; i < 101; i++) {
            attachments.add(attachment("a" + i + ".jpg", "data " + i));
        }
        Activity_Main main = startScreen();
        cloudBackup(main, "/ValriRa");
        for (File attachment : attachments) {
            assertTrue(attachment.delete());
        }

        assertEquals(mCtx.getString(R.string.main_dlg_restore_db_done), cloudRestore(main, "/ValriRa"));

        for (int i = 0; i < 101; i++) {
            assertEquals("data " + i, text(Files.readAllBytes(attachments.get(i).toPath())));
        }
    }

    @Test
    public void wiFiOnlyAutoBackupWaitsForWiFiAndThenBacksUpEverything() throws Exception {
        attachment("photo.jpg", "jpeg data");
        Activity_Main main = startScreen();
        Activity_BackupRestore screen = openBackupScreen(main);
        screen.findViewById(R.id.cbx_autobackup).performClick();
        signIn(screen);
        await(() -> mCtx.getString(R.string.gdrive_auto_enabled).equals(ShadowToast.getTextOfLatestToast()));
        String folder = folder("/ValriRa");

        addDrink(main);
        // Waits 2 seconds of wall time while idling; with no Wi-Fi, the folder made when auto
        // backup was turned on must stay empty.
        long settled = System.currentTimeMillis() + 2000;
        await(() -> System.currentTimeMillis() > settled);
        assertTrue(namesIn(folder).isEmpty());

        // Gives WifiManager a connection with network id 1; the next drink then triggers the
        // held-back upload.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setNetworkId(1);
        shadowOf((WifiManager) mCtx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        addDrink(main);

        // Both files arrive: the database with both drinks and the photo from before.
        await(() -> namesIn(folder).size() == 2);
        assertEquals(2, drinksIn(content(folder, "valrira.sqlite")));
        assertEquals("jpeg data", text(content(folder, "photo.jpg")));
    }

    @Test
    public void refusedSignInAndAFailedPathCheckLeaveNothingOn() throws Exception {
        Activity_Main main = startScreen();
        Activity_BackupRestore screen = openBackupScreen(main);
        screen.findViewById(R.id.btn_backupcloud).performClick();
        backToMain(main, screen);
        ShadowLooper.idleMainLooper();
        ShadowActivity.IntentForResult signIn = shadowOf(main).getNextStartedActivityForResult();
        // A cancelled sign-in ends in the access-denied alert and uploads nothing.
        shadowOf(main).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper();
        assertEquals(mCtx.getString(R.string.gdrive_access_denied),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertTrue(namesIn("root").isEmpty());

        pointAtAServerThatIsDown();
        screen = openBackupScreen(main);
        CheckBox autoBackup = screen.findViewById(R.id.cbx_autobackup);
        autoBackup.performClick();
        signIn(screen);
        // With the server down, turning auto backup on fails the Drive query and shows it as a
        // toast.
        await(() -> mCtx.getString(R.string.gdrive_query_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(autoBackup.isChecked());
        Activity_BackupRestore reopened = openBackupScreen(main);
        // The box is unchecked both on this screen and on a freshly opened one, so a failed check
        // does not keep auto backup on.
        assertFalse(((CheckBox) reopened.findViewById(R.id.cbx_autobackup)).isChecked());
    }

    private void pointAtAServerThatIsDown() throws Exception {
        // Starting and then stopping a server yields a root URL on which nothing answers any more.
        DriveServer down = new DriveServer(0, Files.createTempDirectory("down").toFile());
        down.start();
        down.stop();
        PreferenceManager.getDefaultSharedPreferences(mCtx).edit()
            .putString(GDriveDriver.PREF_ROOT_URL, down.getRootUrl()).commit();
    }

    private Activity_Main startScreen() {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // Idles once so the work main posts on start-up has run.
        ShadowLooper.idleMainLooper();
        return main;
    }

    private Activity_BackupRestore openBackupScreen(Activity_Main main) throws Exception {
        Field drawerField = Activity_Main.class.getDeclaredField("mDrawer");
        drawerField.setAccessible(true);
        Drawer drawer = (Drawer) drawerField.get(main);
        // The item is found by its shown name instead of a fixed identifier; selecting it fires
        // its click.
        for (IDrawerItem item : drawer.getDrawerItems()) {
            if (item instanceof Nameable && ((Nameable) item).getName() != null
                    && main.getString(R.string.main_menu_backuprestore).equals(((Nameable) item).getName().getText(main))) {
                drawer.setSelection(item, true);
            }
        }
        // The intent is kept so that backToMain can deliver the screen's result to the same
        // request.
        mToBackupScreen = shadowOf(main).getNextStartedActivityForResult();
        return Robolectric.buildActivity(Activity_BackupRestore.class, mToBackupScreen.intent).setup().get();
    }

    private void backToMain(Activity_Main main, Activity_BackupRestore screen) {
        assertTrue(screen.isFinishing());
        // The finished screen's result code and intent are delivered to main as the result of its
        // original request; this is how main learns which action to run.
        shadowOf(main).receiveResult(mToBackupScreen.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /** Backs up from the backup screen into the path, signing in when asked; the result dialog's text. */
    private String cloudBackup(Activity_Main main, String path) throws Exception {
        Activity_BackupRestore screen = openBackupScreen(main);
        ((EditText) screen.findViewById(R.id.edt_cloudpath)).setText(path);
        // The previous dialog is recorded so that awaitResult ignores an older result with the
        // same title.
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        screen.findViewById(R.id.btn_backupcloud).performClick();
        backToMain(main, screen);
        ShadowLooper.idleMainLooper();
        // Peeking does not consume the request, so signIn can still take it; sign-in happens only
        // when main asks for it.
        if (shadowOf(main).peekNextStartedActivityForResult() != null) {
            signIn(main);
        }
        return awaitResult(main, R.string.main_dlg_backup_title, before);
    }

    private String cloudRestore(Activity_Main main, String path) throws Exception {
        Activity_BackupRestore screen = openBackupScreen(main);
        ((EditText) screen.findViewById(R.id.edt_cloudpath)).setText(path);
        screen.findViewById(R.id.btn_restorecloud).performClick();
        // Restore asks for confirmation on the backup screen. The dialog is recorded after that
        // click, so the confirmation itself is not mistaken for the result.
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        backToMain(main, screen);
        return awaitResult(main, R.string.main_dlg_restore_title, before);
    }

    private void signIn(Activity activity) {
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        // Sign-in is recognized by request code 3300 and answered with a fixed account name.
        assertEquals(3300, signIn.requestCode);
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK,
            new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "me@example.com"));
    }

    private void addDrink(Activity_Main main) {
        main.findViewById(R.id.btnAddBeer).performClick();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        ShadowLooper.idleMainLooper();
        // The toast confirms that the drink was stored before the test goes on to wait for
        // uploads.
        assertEquals(mCtx.getString(R.string.toast_beer_added), ShadowToast.getTextOfLatestToast());
    }

    private static void clickLatestDialog(int button) {
        // Idling before the click lets the dialog show; idling after it lets the click's handlers
        // run.
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Waits for a new result dialog of the main screen with this title and gives its text. */
    private String awaitResult(Activity_Main main, int titleId, AlertDialog before) throws Exception {
        String title = main.getString(titleId);
        await(() -> {
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            // It must be a new, showing alert with the given title; the message of that latest
            // alert is then returned.
            return dialog != null && dialog != before && dialog.isShowing()
                && title.equals(String.valueOf(shadowOf(dialog).getTitle()));
        });
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** Lets the Drive requests (a background executor) and their main-thread listeners run. */
    private static void await(BooleanSupplier done) throws Exception {
        // Gives up after 60 seconds with "timed out". Each round sleeps 10 ms, then idles the main
        // looper so listeners posted from the background can run.
        long end = System.currentTimeMillis() + 60_000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    private File attachment(String name, String data) throws Exception {
        // Attachments are files in the app's external files directory, the folder the backup reads
        // and the restore rewrites.
        File file = new File(mCtx.getExternalFilesDir(null), name);
        Files.write(file.toPath(), data.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    private static int drinksInApp() {
        // Counts the ids in the beer table, one row per drink.
        try (Cursor cursor = Database.getInstance().query("beer", new String[] {"id"}, null, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private int drinksIn(byte[] database) {
        try {
            // The downloaded bytes go to a temp file because SQLiteDatabase opens a path. Failures
            // become AssertionError so that callers inside await's BooleanSupplier need no checked
            // exception.
            File copy = File.createTempFile("drive", ".sqlite");
            Files.write(copy.toPath(), database);
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor cursor = db.rawQuery("SELECT COUNT(*) FROM beer", null)) {
                cursor.moveToFirst();
                return cursor.getInt(0);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String text(byte[] data) {
        return new String(data, StandardCharsets.UTF_8);
    }

    /** What the stand-in server holds: its index of files and folders. */
    private List<JsonObject> driveFiles() {
        List<JsonObject> files = new ArrayList<>();
        try {
            File index = new File(mDriveDir, "index.json");
            // With no index yet, as before any upload, the server holds nothing and the list is
            // empty.
            if (index.exists()) {
                for (JsonElement file : JsonParser.parseString(text(Files.readAllBytes(index.toPath())))
                        .getAsJsonObject().getAsJsonArray("files")) {
                    files.add(file.getAsJsonObject());
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return files;
    }

    private List<String> namesIn(String folderId) {
        List<String> names = new ArrayList<>();
        for (JsonObject file : driveFiles()) {
            // The quotes around the id make it match only a whole id in the parents array; for
            // example, "ab" does not match "abc".
            if (file.getAsJsonArray("parents").toString().contains("\"" + folderId + "\"")) {
                names.add(file.get("name").getAsString());
            }
        }
        return names;
    }

    private JsonObject file(String folderId, String name) {
        JsonObject found = null;
        for (JsonObject file : driveFiles()) {
            if (file.get("name").getAsString().equals(name)
                    && file.getAsJsonArray("parents").toString().contains("\"" + folderId + "\"")) {
                // Two files with the same name in one folder fail here, as does none at all.
                assertNull("two of " + name, found);
                found = file;
            }
        }
        assertNotNull(name, found);
        return found;
    }

    /** The id of the folder at this path, each folder found exactly once. */
    private String folder(String path) {
        String id = "root";
        // For "/Backups/ValriRa" the loop visits "Backups" in root and then "ValriRa" inside it;
        // each step must be a folder.
        for (String name : path.substring(1).split("/")) {
            JsonObject folder = file(id, name);
            assertEquals("application/vnd.google-apps.folder", folder.get("mimeType").getAsString());
            id = folder.get("id").getAsString();
        }
        return id;
    }

    private byte[] content(String folderId, String name) {
        try {
            // The server stores each file's content under mDriveDir in a file named by its id.
            return Files.readAllBytes(new File(mDriveDir, file(folderId, name).get("id").getAsString()).toPath());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
