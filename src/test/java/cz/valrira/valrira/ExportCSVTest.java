/*
 * Drives the CSV export the way a user does, from the main activity's drawer, over data stored
 * through AppTest's drivers. Each test checks the dialog message that ends the export and, where a
 * file is made, its contents in the ValriRa folder of external storage.
 */
package cz.valrira.valrira;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;
import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import cz.valrira.R;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.db.BeerDetailsDBDriver;
import cz.valrira.valrira.model.beerdetails.BeerDetailsFactory;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

public class ExportCSVTest extends AppTest {

    /**
     * Captured when the test instance is made, before the test changes the default zone, so
     * restoreZone can put it back.
     */
    private final TimeZone mZone = TimeZone.getDefault();

    @After
    public void restoreZone() {
        TimeZone.setDefault(mZone);
    }

    @Test
    public void exportWritesHeaderRowsAndOneRowPerDayPubAndDrink() throws Exception {
        // The export groups drinks into days of UTC.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        // march builds dates in the default zone, so from here on its hours are UTC hours and 5
        // March 19:00 stays on 5 March.
        openDatabase();
        IPub fleku = storePub("U Fleku");
        IPub tygr = storePub("U Tygra");
        IBeerDetails budvar = beer("Budvar", "10", "svetle", "");
        beer("Chodovar", "11", "", "");
        IBeerDetails plzen = beer("Plzen", "12", "", "Urquell");
        IVolume big = storeVolume("Velke", 0.5f);
        IVolume small = storeVolume("Male", 0.3f);
        storeDrink(fleku, plzen, big, march(5, 12));
        storeDrink(fleku, plzen, big, march(5, 18));
        storeDrink(tygr, budvar, small, march(5, 19));
        storeDrink(fleku, budvar, big, march(6, 13));

        Activity_Main main = exportFromDrawer();

        assertEquals(main.getString(R.string.main_dlg_export_csv_done), lastDialogText());
        File[] files = new File(Environment.getExternalStorageDirectory(), "ValriRa").listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName(), files[0].getName().matches("valrira_\\d{14}\\.csv"));
        // One column per stored beer, Chodovar included though nobody drank it, headed by grade
        // and then by brewery with colour and name. Each day and pub gets its own row; the total
        // and the beer's cell hold twice the litres, as two 0.5 drinks give 2.0 and one 0.3 gives
        // 0.6, and trailing empty cells are left out.
        assertEquals(";;;;;10;11;12;\n"
                + ";;;;;\"Budvar svetle\";\"Chodovar\";\"Plzen Urquell\";\n"
                + "Mar 5, 2024;2.0;\"U Fleku\";\"1\";3;;;2.0\n"
                + "Mar 5, 2024;0.6;\"U Tygra\";\"2\";3;0.6\n"
                + "Mar 6, 2024;1.0;\"U Fleku\";\"1\";3;1.0",
                FileUtils.readFileToString(files[0], "UTF-8"));
    }

    @Test
    public void exportDoublesAQuoteInABreweryOrPubName() throws Exception {
        openDatabase();
        storeDrink(storePub("U \"Lva\""), beer("Pivovar \"Lev\"", "10", "", ""), storeVolume("Velke", 0.5f), march(5, 12));

        exportFromDrawer();

        File[] files = new File(Environment.getExternalStorageDirectory(), "ValriRa").listFiles();
        String csv = FileUtils.readFileToString(files[0], "UTF-8");
        // A quote inside a quoted field is written twice, as usual in CSV.
        assertTrue(csv, csv.contains(";\"Pivovar \"\"Lev\"\"\";\n"));
        assertTrue(csv, csv.contains(";\"U \"\"Lva\"\"\";"));
    }

    @Test
    public void exportReportsAFileThatCannotBeMadeAndStorageThatCannotBeWritten() throws Exception {
        openDatabase();
        File storage = Environment.getExternalStorageDirectory();
        // A plain file takes the folder's name, so the folder cannot be made and the export
        // reports an error.
        FileUtils.writeStringToFile(new File(storage, "ValriRa"), "a file, not a folder", "UTF-8");
        Activity_Main main = exportFromDrawer();
        assertEquals(main.getString(R.string.main_dlg_export_csv_error), lastDialogText());

        // Pointing storage at a folder that does not exist gives the cannot-write message instead,
        // on the same activity.
        ShadowEnvironment.setExternalStorageDirectory(new File(storage, "unmounted").toPath());
        drawer(main).setSelection(13, true);
        ShadowLooper.idleMainLooper();
        assertEquals(main.getString(R.string.main_dlg_export_csv_cannotwrite), lastDialogText());
    }

    private static Activity_Main exportFromDrawer() throws Exception {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        // Selecting drawer identifier 13 with its click listener fired starts the export; idling
        // the looper lets it and its dialog finish.
        drawer(main).setSelection(13, true);
        ShadowLooper.idleMainLooper();
        return main;
    }

    private static Drawer drawer(Activity_Main main) throws Exception {
        // mDrawer is private, so it is read by reflection.
        Field drawer = Activity_Main.class.getDeclaredField("mDrawer");
        drawer.setAccessible(true);
        return (Drawer) drawer.get(main);
    }

    /**
     * Unlike storeBeer, this keeps colour and name, which the export's header row shows.
     */
    private static IBeerDetails beer(String brewery, String grade, String color, String name) {
        long id = BeerDetailsDBDriver.insertBeerDetails(BeerDetailsFactory.create(brewery, grade, color, name));
        return BeerDetailsFactory.createBeerDetails(id, 0, brewery, grade, color, name);
    }

    private static Date march(int day, int hour) {
        Calendar c = Calendar.getInstance();
        // clear drops seconds and milliseconds, so only the day and hour set below count.
        c.clear();
        c.set(2024, Calendar.MARCH, day, hour, 0);
        return c.getTime();
    }

    private static String lastDialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }
}
