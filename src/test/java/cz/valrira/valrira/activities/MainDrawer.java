package cz.valrira.valrira.activities;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.Nameable;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

/** Picks an item of the start screen's drawer by the name the user sees. */
public class MainDrawer {

    /** Clicks the item; returns the intent of the screen it starts, or null. */
    public static Intent click(Activity_Main main, int nameId) throws Exception {
        Field drawerField = Activity_Main.class.getDeclaredField("mDrawer");
        drawerField.setAccessible(true);
        Drawer drawer = (Drawer) drawerField.get(main);
        for (IDrawerItem item : drawer.getDrawerItems()) {
            if (item instanceof Nameable && ((Nameable) item).getName() != null
                    && main.getString(nameId).equals(((Nameable) item).getName().getText(main))) {
                drawer.setSelection(item, true);
                ShadowLooper.idleMainLooper();
                return shadowOf(main).getNextStartedActivity();
            }
        }
        fail("no drawer item " + main.getString(nameId));
        return null;
    }
}
