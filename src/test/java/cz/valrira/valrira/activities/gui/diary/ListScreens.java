package cz.valrira.valrira.activities.gui.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;

import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.db.Database;
import cz.valrira.valrira.db.backup.BackupDB;
import cz.valrira.valrira.model.drink.IDrink;
import cz.valrira.valrira.model.pub.IPub;

/** Steps a user takes on the selection lists and their dialogs, for the tests of the lists. */
public abstract class ListScreens extends AppTest {

    /** Database, settings and the backup that every change calls, as Activity_Main.initializeApp opens them. */
    protected static void openApp() {
        openDatabase();
        BackupDB.createInstance(RuntimeEnvironment.getApplication());
    }

    /** Runs the list filters, which work on their own thread, and then the main looper. */
    protected static void settle() {
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if (looper != Looper.getMainLooper()) {
                shadowOf(looper).idle();
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Builds the screen its caller has just started for a result. */
    protected static <T extends Activity> T opened(Activity caller, Class<T> screen) {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Hands a finished screen's result back to its caller, as the system does. */
    protected static void returnResult(Activity caller, Activity finished) {
        assertTrue(finished.isFinishing());
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** As returnResult, for a caller that refreshes its views when it comes back to the front. */
    protected static void returnResult(ActivityController<?> caller, Activity finished) {
        caller.pause();
        returnResult(caller.get(), finished);
        caller.resume();
        settle();
    }

    protected static void clickOptionsItem(Activity activity, int titleRes) {
        String title = activity.getString(titleRes);
        for (int i = 0; i < shadowOf(activity).getOptionsMenu().size(); i++) {
            MenuItem item = shadowOf(activity).getOptionsMenu().getItem(i);
            if (title.equals(item.getTitle().toString())) {
                shadowOf(activity).clickMenuItem(item.getItemId());
                settle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    /** Long-presses a row and picks an item of the context menu that opens. */
    protected static void clickContextItem(ListView list, int row, int titleRes) {
        list.getChildAt(row).performLongClick();
        settle();
        clickListItem(list.getContext().getString(titleRes));
    }

    /** Taps the row of the latest list dialog that shows the text. */
    protected static void clickListItem(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListAdapter items = dialog.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++) {
            if (text.equals(items.getItem(i).toString())) {
                shadowOf(dialog).clickOnItem(i);
                settle();
                return;
            }
        }
        throw new AssertionError("no dialog row " + text);
    }

    protected static void clickDialogButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        settle();
    }

    /** The message of the dialog on screen now. */
    protected static String dialogMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        return shadowOf(dialog).getMessage().toString();
    }

    /** The drink editor as the diary opens it for a stored drink. */
    protected static ActivityController<Activity_SingleDrinkEdit> drinkEditor(IDrink drink) {
        Activity diary = Robolectric.buildActivity(Activity.class).setup().get();
        Activity_SingleDrinkEdit.LaunchEdit(diary, drink);
        return Robolectric.buildActivity(Activity_SingleDrinkEdit.class,
                shadowOf(diary).getNextStartedActivityForResult().intent).setup();
    }

    /** Index of the first row on screen that shows the text. */
    protected static int rowOf(ListView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text + "\n")) {
                return i;
            }
        }
        throw new AssertionError("no row " + text);
    }

    protected static Date daysAgo(int days) {
        return new Date(System.currentTimeMillis() - days * 24L * 3600_000L);
    }

    protected static int drinksIn(IPub pub) {
        try (Cursor cursor = Database.getInstance().rawQuery("SELECT COUNT(*) FROM beer WHERE pub = ?",
                new String[]{Long.toString(pub.getID())})) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        }
    }
}
