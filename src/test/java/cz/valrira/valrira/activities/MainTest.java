package cz.valrira.valrira.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Date;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

public class MainTest extends AppTest {

    @Test
    public void startScreenShowsTodaysDrinksTheTimeSinceTheLastAndTheDrawer() throws Exception {
        openDatabase();
        IPub pub = storePub("U Zlateho tygra");
        IBeerDetails beer = storeBeer("Plzen", "12");
        IVolume volume = storeVolume("Velke", 0.5f);
        long now = System.currentTimeMillis();
        storeDrink(pub, beer, volume, new Date(now - 2 * 60_000));
        storeDrink(pub, beer, volume, new Date(now - 60_000));

        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        ShadowLooper.idleMainLooper();

        assertEquals("2 beers", ((TextView) main.findViewById(R.id.txtTodayBeersValue)).getText().toString());
        String since = ((TextView) main.findViewById(R.id.chrnLastBeforeValue)).getText().toString();
        assertTrue(since, since.startsWith("0:01:"));
        String total = ((TextView) main.findViewById(R.id.txtThisYearTotalValue)).getText().toString();
        assertTrue(total, total.startsWith("2 beers"));

        Field drawerField = Activity_Main.class.getDeclaredField("mDrawer");
        drawerField.setAccessible(true);
        StringBuilder names = new StringBuilder();
        for (IDrawerItem item : ((Drawer) drawerField.get(main)).getDrawerItems()) {
            if (item instanceof Nameable && ((Nameable) item).getName() != null) {
                names.append(((Nameable) item).getName().getText(main)).append('\n');
            }
        }
        for (int item : new int[]{R.string.main_menu_personal, R.string.main_menu_pubs,
                R.string.main_menu_alldetails, R.string.main_menu_backuprestore,
                R.string.main_menu_check_db, R.string.main_menu_export_csv,
                R.string.main_menu_sync_mc_pubs, R.string.main_menu_settings,
                R.string.main_menu_privacy_policy, R.string.main_menu_license,
                R.string.main_menu_changelog}) {
            assertTrue(main.getString(item), names.toString().contains(main.getString(item)));
        }
    }
}
