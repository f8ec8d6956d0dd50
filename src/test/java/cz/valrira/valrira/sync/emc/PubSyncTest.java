/*
 * Tests pub synchronisation against a local HTTP server that serves a temporary tab-separated
 * file. The server's URL is stored as the mc_pubs_url preference before each test, and the server
 * is stopped and the file deleted after each. Drawer tests tap the sync item, run the started
 * service and read the result dialog; syncer tests call CMCPubSyncer.Sync directly; one test feeds
 * CHTTPParser an HTML string. Across repeated syncs the tests check additions, renames, deletions,
 * a user-deleted pub coming back once, a pub with drinks kept after leaving the list, and the
 * failure messages for a download error and malformed rows.
 */
package cz.valrira.valrira.sync.emc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.materialdrawer.Drawer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.db.PubDBDriver;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.model.pub.IPubList;
import cz.valrira.valrira.model.pub.PubFactory;
import cz.valrira.valrira.sync.COneWaySyncer;
import pubserver.PubListServer;

public class PubSyncTest extends AppTest {

    private File list;
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        list = File.createTempFile("pubs", ".tsv");
        // Port 0 is passed and the actual port is read back from the server's address to build the
        // URL.
        server = PubListServer.start(0, list.toPath());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("mc_pubs_url", "http://localhost:" + server.getAddress().getPort() + "/export.php")
                .commit();
    }

    @After
    public void stopServer() {
        server.stop(0);
        list.delete();
    }

    @Test
    public void drawerSyncAddsThenRenamesAddsAndDeletesPubs() throws Exception {
        openDatabase();
        // Doma is stored locally and never on the list, yet survives both syncs.
        storePub("Doma");
        writeList(pub(1, "U Fleku"), pub(2, "U Medvidku"), pub(3, "Lokal"));
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();

        assertEquals(main.getString(R.string.emc_sync_done), syncFromDrawer(main));
        assertEquals(names("Doma", "Lokal", "U Fleku", "U Medvidku"), pubNames());

        // The second list renames id 1, drops id 2 and adds id 4; afterwards U Fleku appears only
        // under its new name and U Medvidku is gone.
        writeList(pub(1, "Pivovar U Fleku"), pub(3, "Lokal"), pub(4, "Novomestsky pivovar"));
        assertEquals(main.getString(R.string.emc_sync_done), syncFromDrawer(main));
        assertEquals(names("Doma", "Lokal", "Novomestsky pivovar", "Pivovar U Fleku"), pubNames());
    }

    @Test
    public void aSyncedPubTheUserDeletedComesBackOnceAndALaterSyncChangesNothing() throws Exception {
        openDatabase();
        writeList(pub(1, "U Fleku"), pub(2, "U Medvidku"));
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        assertEquals(main.getString(R.string.emc_sync_done), syncFromDrawer(main));
        // After a local delete, the next sync brings the pub back and the one after keeps its id,
        // so it isn't re-added again.
        pubNamed("U Medvidku").delete(main);

        assertEquals(main.getString(R.string.emc_sync_done), syncFromDrawer(main));
        assertEquals(2, pubs().size());
        long back = pubNamed("U Medvidku").getID();
        assertEquals(main.getString(R.string.emc_sync_done), syncFromDrawer(main));
        assertEquals(2, pubs().size());
        assertEquals(back, pubNamed("U Medvidku").getID());
    }

    @Test
    public void serverErrorOrWrongRowEndsInTheFailureDialogAndTheAppGoesOn() throws Exception {
        openDatabase();
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        String failed = main.getString(R.string.emc_sync_failed) + " ";

        // With the file gone the server has no list to serve, which the dialog reports as a
        // download error.
        list.delete();
        assertEquals(failed + "Error downloading file with MC pubs", syncFromDrawer(main));

        // substring(2) cuts the leading "2" and tab, leaving the row one cell short of the 13 that
        // pub builds.
        writeList(pub(1, "U Fleku"), pub(2, "U Medvidku").substring(2));
        assertEquals(failed + "Invalid line in table, wrong number of cells", syncFromDrawer(main));
        // After a failure the service must no longer report running, and the main screen stays
        // open.
        assertFalse(CMCPubSyncService.IsRunning());
        assertFalse(main.isFinishing());

        // A valid list then syncs normally, leaving only its one pub.
        writeList(pub(2, "U Medvidku"));
        assertEquals(main.getString(R.string.emc_sync_done), syncFromDrawer(main));
        assertEquals(names("U Medvidku"), pubNames());
    }

    @Test
    public void parserGivesTheCellsOfEachRowOfTheTableItIsLetRead() throws Exception {
        // Expected rows: a tr followed at once by another adds no row, an empty cell gives "",
        // text outside the table is ignored, and the second table is dropped because TableStart
        // refuses it once rows exist.
        assertEquals(Arrays.asList(Arrays.asList("id", "name"), Arrays.asList("1", "U Fleku"), Arrays.asList("", "a b")),
                parse("<p>Pubs</p>\n<table border=\"1\"><tr><td>id</td><td>name</td></tr>"
                        + "<tr><tr><td>1</td><td>U Fleku</td></tr>\n<tr><td></td><td>a b</td></tr></table>"
                        + "<table><tr><td>other</td></tr></table>"));

        // Input cut inside a cell, or lacking the closing table tag, must throw with this message.
        for (String cut : new String[]{"<table><tr><td>1</td><td>U Fl", "<table><tr><td>1</td></tr>"}) {
            try {
                parse(cut);
                fail(cut);
            } catch (COneWaySyncer.CSyncerException e) {
                assertEquals("Unexpected end of file", e.getMessage());
            }
        }
    }

    @Test
    public void syncerKeepsAPubWithDrinksThatLeftTheListAndMergesItWhenItComesBack() throws Exception {
        openDatabase();
        writeList(pub(1, "U Fleku"), pub(2, "U Medvidku"));
        // A one-element array so the anonymous listener can store the count StartProcess reports.
        int[] total = new int[1];
        CMCPubSyncer syncer = syncer(total);
        syncer.Sync();
        assertEquals(2, total[0]);
        IPub medvidek = pubNamed("U Medvidku");
        // A drink in U Medvidku, so that pub must be kept when it leaves the list.
        storeDrink(medvidek, storeBeer("Budvar", "12"), storeVolume("Velke", 0.5f), new Date());

        // With id 2 gone from the list, U Medvidku stays because of its drink.
        writeList(pub(1, "U Fleku"));
        syncer.Sync();
        assertEquals(names("U Fleku", "U Medvidku"), pubNames());

        // Id 2 returns under a new name: the pub with the drink is renamed with its local id kept,
        // and U Fleku, off the list and without drinks, is removed.
        writeList(pub(2, "Pivnice U Medvidku"));
        syncer.Sync();
        assertEquals(names("Pivnice U Medvidku"), pubNames());
        assertEquals(medvidek.getID(), pubNamed("Pivnice U Medvidku").getID());
    }

    @Test
    public void syncerDeletesTheOtherPubsThatLeftTheListWhenTheFirstOfThemHasDrinks() throws Exception {
        openDatabase();
        writeList(pub(1, "U Fleku"), pub(2, "U Medvidku"), pub(3, "Lokal"));
        CMCPubSyncer syncer = syncer(new int[1]);
        syncer.Sync();
        // The pub with drinks has the lowest local ID, so the syncer meets it first.
        storeDrink(pubNamed("U Fleku"), storeBeer("Budvar", "12"), storeVolume("Velke", 0.5f), new Date());

        // Only id 4 is listed: U Fleku stays for its drink, while U Medvidku and Lokal, which come
        // after it, must still be deleted.
        writeList(pub(4, "U Tygra"));
        syncer.Sync();
        assertEquals(names("U Fleku", "U Tygra"), pubNames());
    }

    @Test
    public void syncerRejectsARowWithAWrongNumberOrDate() throws Exception {
        openDatabase();
        CMCPubSyncer syncer = syncer(new int[1]);
        // A decimal comma fails number parsing, and the Java parser's own message is appended; a
        // date not in the 2019-05-01 form fails as an invalid date.
        String[][] rows = {{pub(1, "U Fleku").replace("45.5", "45,5"), "Invalid line in table, For input string: \"45,5\""},
                {pub(1, "U Fleku").replace("2019-05-01", "1.5.2019"), "Invalid date format"}};
        for (String[] row : rows) {
            writeList(row[0]);
            try {
                syncer.Sync();
                fail(row[0]);
            } catch (COneWaySyncer.CSyncerException e) {
                assertEquals(row[1], e.getMessage());
            }
        }
    }

    /** Taps the drawer's sync item, runs the service it starts and returns the result dialog's text. */
    private static String syncFromDrawer(Activity_Main main) throws Exception {
        // The latest dialog before the tap, so the wait below can tell when a new one appears.
        Dialog before = ShadowDialog.getLatestDialog();
        Field drawerField = Activity_Main.class.getDeclaredField("mDrawer");
        drawerField.setAccessible(true);
        Drawer drawer = (Drawer) drawerField.get(main);
        drawer.openDrawer();
        RecyclerView items = drawer.getRecyclerView();
        // The drawer list is measured and laid out by hand so its view holders exist and the item
        // can be clicked.
        items.measure(0, 0);
        items.layout(0, 0, 1000, 5000);
        // The menu id is read from Activity_Main by reflection and mapped to its adapter position
        // in the drawer.
        Field item = Activity_Main.class.getDeclaredField("MENUID_SYNC_MC_PUBS");
        item.setAccessible(true);
        items.findViewHolderForAdapterPosition(drawer.getPosition(item.getInt(null))).itemView.performClick();

        Intent started = shadowOf(main).getNextStartedService();
        assertEquals(CMCPubSyncService.class.getName(), started.getComponent().getClassName());
        // The started intent runs in a service built by Robolectric; startCommand(0, 1) passes
        // flags 0 and start id 1.
        ServiceController<CMCPubSyncService> service =
                Robolectric.buildService(CMCPubSyncService.class, started).create().startCommand(0, 1);
        // Polls for up to 20 seconds, idling the main looper every 20 ms, until the latest dialog
        // is new and not a progress dialog.
        long end = System.currentTimeMillis() + 20_000;
        Dialog latest = before;
        while (latest == before || latest instanceof ProgressDialog) {
            assertTrue("no sync result", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            latest = ShadowDialog.getLatestDialog();
        }
        // The service must have gone to the foreground with a notification whose channel is
        // registered.
        Notification shown = shadowOf(service.get()).getLastForegroundNotification();
        assertNotNull(main.getSystemService(NotificationManager.class).getNotificationChannel(shown.getChannelId()));
        service.destroy();
        assertTrue(latest.isShowing());
        String message = shadowOf((AlertDialog) latest).getMessage().toString();
        // Cancels the dialog and idles the looper, so the next sync starts with no result dialog
        // open.
        latest.cancel();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /** The syncer as the service makes it; total receives the pub count it reports. */
    static CMCPubSyncer syncer(int[] total) {
        return new CMCPubSyncer(RuntimeEnvironment.getApplication(), new CMCPubSyncer.IProgressListener() {
            public void StartDownload() { }
            public void StartPrepare() { }
            public void StartProcess(int count) { total[0] = count; }
            public void CurrentProcessProgress(int index) { }
        });
    }

    static String pub(long id, String name) {
        // Builds one list row of 13 tab-separated cells, with the id first and the name fourth;
        // the wrong-row test rewrites the 45.5 and 2019-05-01 cells.
        return id + "\t50.08\t14.42\t" + name + "\tPlzen 12\t45.5\tStary pivovar\tjan\t2019-05-01\tKozel 11\t39\tA\tN";
    }

    void writeList(String... rows) throws Exception {
        // Each row becomes one UTF-8 line of the file the server reads.
        Files.write(list.toPath(), Arrays.asList(rows), StandardCharsets.UTF_8);
    }

    static Set<String> names(String... names) {
        // A TreeSet sorts the names and drops duplicates, so comparisons ignore order.
        return new TreeSet<>(Arrays.asList(names));
    }

    /** The rows CHTTPParser gives a client that, like the syncer's, reads only the first table. */
    static List<List<String>> parse(String body) throws Exception {
        List<List<String>> rows = new ArrayList<>();
        // Only opening html and body tags are prepended; the body decides whether the table is
        // ever closed.
        CHTTPParser.Parse(new ByteArrayInputStream(("<html><body>" + body).getBytes(StandardCharsets.UTF_8)),
                new CHTTPParser.IParserClient() {
                    // A table is accepted only while no rows have been taken, so every table after
                    // the first one that yields rows is dropped.
                    public boolean TableStart() { return rows.isEmpty(); }
                    public void TableRow(List<String> values) { rows.add(new ArrayList<>(values)); }
                    public void TableStop() { }
                });
        return rows;
    }

    static List<IPub> pubs() {
        IPubList pubs = PubFactory.createEmptyPubList();
        PubDBDriver.getAllPubs(pubs);
        return pubs.getPubList();
    }

    static IPub pubNamed(String name) {
        for (IPub pub : pubs()) {
            if (pub.getName().equals(name)) {
                return pub;
            }
        }
        // Throws an AssertionError naming the pub, so a missing pub fails the test with its name.
        throw new AssertionError(name);
    }

    static Set<String> pubNames() {
        // A sorted set comparable with names(...); pubs sharing a name collapse into one entry.
        Set<String> names = new TreeSet<>();
        for (IPub pub : pubs()) {
            names.add(pub.getName());
        }
        return names;
    }
}
