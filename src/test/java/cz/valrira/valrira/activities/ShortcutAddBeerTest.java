/*
 * Tests the launcher shortcut. A template of pub, beer and volume is chosen while the start screen
 * is alive, then that screen is destroyed and singletons are cleared, as the test's name describes
 * a new process. The activity that handles the shortcut's action is then resolved and built. It
 * must finish at once, show a toast naming the pub, and store a drink with the template's pub,
 * beer and volume. launcherShortcutAction reads that action from the shortcuts XML the launcher
 * activity points to.
 */
package cz.valrira.valrira.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xmlpull.v1.XmlPullParser;

import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.model.drink.IDrink;

public class ShortcutAddBeerTest extends AppTest {

    @Test
    public void theLauncherShortcutAddsTheDrinkChosenOnTheStartScreenInANewProcess() throws Exception {
        openDatabase();
        // Another pub, beer and volume are stored first, so the checks show the template's items
        // are used rather than whichever item exists.
        storePub("U Fleku");
        storeBeer("Bernard", "11");
        storeVolume("Male", 0.3f);
        ActivityController<Activity_Main> main = Robolectric.buildActivity(Activity_Main.class).setup();
        chooseTemplate(storePub("U Zlateho tygra"), storeBeer("Plzen", "12"), storeVolume("Velke", 0.5f));
        main.pause().stop().destroy();

        clearSingletons();
        Intent shortcut = new Intent(launcherShortcutAction());
        // The target is found by the action alone, the way the system resolves the shortcut, so
        // the test names no class.
        ActivityInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(shortcut, 0).activityInfo;
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(target.name), shortcut).setup().get();
        ShadowLooper.idleMainLooper();

        assertTrue(activity.isFinishing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("U Zlateho tygra"));
        IDrink.DrinkDescription stored = new BeerDBDriver(activity).getLastDrink().drinkGetTextDescription();
        assertEquals("U Zlateho tygra", stored.mPub);
        assertTrue(stored.mDetails, stored.mDetails.contains("Plzen"));
        assertTrue(stored.mVolume, stored.mVolume.contains("Velke"));
    }

    /** The action of the static shortcut the launcher activity declares, as a launcher reads it. */
    private static String launcherShortcutAction() throws Exception {
        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        Intent launch = pm.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // GET_META_DATA is needed; without it, metaData is not filled in.
        ActivityInfo launcher = pm.getActivityInfo(launch.getComponent(), PackageManager.GET_META_DATA);
        XmlResourceParser xml = RuntimeEnvironment.getApplication().getResources()
                .getXml(launcher.metaData.getInt("android.app.shortcuts"));
        while (xml.next() != XmlPullParser.END_DOCUMENT) {
            // The action of the first <intent> tag is returned; any later shortcuts are not read.
            if (xml.getEventType() == XmlPullParser.START_TAG && xml.getName().equals("intent")) {
                // The attribute is looked up by the Android namespace URI, because it is written
                // as android:action.
                return xml.getAttributeValue("http://schemas.android.com/apk/res/android", "action");
            }
        }
        throw new AssertionError("no shortcut");
    }
}
