package cz.valrira.valrira;


import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Date;

import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.activities.DrinkTemplate;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.db.BeerDetailsDBDriver;
import cz.valrira.valrira.db.BeerVolumeDBDriver;
import cz.valrira.valrira.db.Database;
import cz.valrira.valrira.db.PubDBDriver;
import cz.valrira.valrira.model.StatsEngine;
import cz.valrira.valrira.model.beerdate.BeerDateFactory;
import cz.valrira.valrira.model.beerdetails.BeerDetailsFactory;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.beervolume.VolumeFactory;
import cz.valrira.valrira.model.drink.DrinkFactory;
import cz.valrira.valrira.model.drink.IDBDrink;
import cz.valrira.valrira.model.drink.IMutableDrink;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.model.pub.IPubList;
import cz.valrira.valrira.model.pub.PubFactory;

/**
 * Base of the app's Robolectric tests. Robolectric gives each test a new application and data
 * folder, but keeps static fields; the app's singletons are cleared so each test opens its own
 * database. Also stores pubs, drinks and volumes through the app's own drivers.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void clearSingletons() throws Exception {
        clear("cz.valrira.valrira.db.Database", "smInstance", null);
        clear("cz.valrira.valrira.db.DBConsistencyCheck", "mDB", null);
        clear("cz.valrira.valrira.Settings", "Instance", null);
        clear("cz.valrira.valrira.db.backup.BackupDB", "smInstance", null);
        clear("cz.valrira.valrira.model.StatsEngine", "mInstance", null);
        clear("cz.valrira.valrira.activities.DrinkTemplate", "smInstance", null);
        clear("cz.valrira.valrira.sync.emc.CMCPubSyncService", "RunningFlag", false);
        clear("cz.valrira.valrira.db.backup.BackgroundBackupService", "mRunningFlag", false);
    }

    private static void clear(String className, String field, Object value) throws Exception {
        Field f = Class.forName(className).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Opens the app's database and settings as Activity_Main.initializeApp does. */
    protected static void openDatabase() {
        Settings.createInstance(RuntimeEnvironment.getApplication());
        Database.createInstance(RuntimeEnvironment.getApplication());
    }

    /** A user's first start on a new data folder; returns the place for drinks at home that it ships. */
    protected static IPub firstStart() {
        Robolectric.buildActivity(Activity_Main.class).setup();
        IPubList others = PubFactory.createEmptyPubList();
        PubDBDriver.getAllNonPubs(others);
        return others.getPubList().get(0);
    }

    protected static IPub storePub(String name) {
        IPub pub = PubFactory.create(name);
        return PubFactory.create(PubDBDriver.insertPub(pub), false, -1, name);
    }

    protected static IBeerDetails storeBeer(String brewery, String grade) {
        IBeerDetails details = BeerDetailsFactory.create(brewery, grade, "", "");
        long id = BeerDetailsDBDriver.insertBeerDetails(details);
        return BeerDetailsFactory.createBeerDetails(id, 0, brewery, grade, "", "");
    }

    protected static IVolume storeVolume(String name, float litres) {
        return VolumeFactory.create(BeerVolumeDBDriver.insertBeerVolume(VolumeFactory.create(name, litres)), name, litres);
    }

    protected static IDBDrink storeDrink(IPub pub, IBeerDetails beer, IVolume volume, Date date) {
        IMutableDrink drink = DrinkFactory.createMutableDrink();
        drink.drinkSetPub(pub);
        drink.drinkSetDetails(DrinkDetailsFactory.createSingleDrinkDetails(beer));
        drink.drinkSetVolume(volume);
        drink.drinkSetDate(BeerDateFactory.createSpecificDate(date));
        IDBDrink stored = BeerDBDriver.insertDrink(DrinkFactory.createStorableDrinkContainer(drink));
        StatsEngine.getInstance().invalidate();
        return stored;
    }

    /** Every text shown in a view tree, one per line, for checks on what a screen shows. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    /** The template the start screen adds from, as SourceSelect leaves it. */
    protected static void chooseTemplate(IPub pub, IBeerDetails beer, IVolume volume) {
        DrinkTemplate.getInstance().drinkSetPub(pub);
        DrinkTemplate.getInstance().drinkSetDetails(DrinkDetailsFactory.createSingleDrinkDetails(beer));
        DrinkTemplate.getInstance().drinkSetVolume(volume);
    }
}
