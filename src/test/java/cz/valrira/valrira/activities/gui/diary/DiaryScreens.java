package cz.valrira.valrira.activities.gui.diary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialPickerLayout;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;

import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidGridAdapter;
import com.roomorama.caldroid.CalendarHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.activities.Activity_Main;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.drink.DrinkFactory;
import cz.valrira.valrira.model.drink.IDBDrinkList;

/** Steps a user takes on the diary screens, shared by the diary tests. */
public abstract class DiaryScreens extends AppTest {

    /** The given hour and minute, days before the diary's today (the day its last page shows). */
    public static Date daysAgo(int days, int hour, int minute) {
        Calendar c = Calendar.getInstance();
        c.setTime(BeerDay.now(RuntimeEnvironment.getApplication()).getDate());
        c.add(Calendar.DAY_OF_MONTH, -days);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    /** The drinks the database holds for the day of the date. */
    public static IDBDrinkList storedDrinks(Date day) {
        IDBDrinkList drinks = DrinkFactory.createEmptyDBDrinkList();
        new BeerDBDriver(RuntimeEnvironment.getApplication()).getDrinksWithDate(drinks, day);
        return drinks;
    }

    /** Builds the activity the given one has just started. */
    public static <T extends Activity> T opened(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Starts the app and opens the diary with the start screen's calendar button. */
    public static Activity_BeerPager openDiary() {
        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        main.findViewById(R.id.img_Calendar).performClick();
        return opened(main, Activity_BeerPager.class);
    }

    /** Moves the diary by the given number of days (negative: back). */
    public static void swipe(Activity_BeerPager diary, int days) {
        ViewPager pager = diary.findViewById(R.id.pager);
        pager.setCurrentItem(pager.getCurrentItem() + days);
        ShadowLooper.idleMainLooper();
    }

    /** The list of the diary's shown day. */
    public static ListView page(Activity_BeerPager diary) {
        ViewPager pager = diary.findViewById(R.id.pager);
        Activity_BeerPager.DrinkListFragment page = (Activity_BeerPager.DrinkListFragment) diary.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        return page.getListView();
    }

    /** The texts of the diary's shown day, row after row. */
    public static String pageTexts(Activity_BeerPager diary) {
        return texts(page(diary));
    }

    /** Taps the field, taps the row showing the text on the list it opens, and returns there. */
    public static void choose(Activity editor, int field, String row) {
        editor.findViewById(field).performClick();
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        Activity list = Robolectric.buildActivity(listClass(started.intent), started.intent).setup().get();
        ShadowLooper.idleMainLooper();
        tapRow((ListView) list.findViewById(android.R.id.list), row);
        shadowOf(editor).receiveResult(started.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> listClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps the list's row that shows the text. */
    public static void tapRow(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (texts(row).contains(text)) {
                list.performItemClick(row, i, adapter.getItemId(i));
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no row " + text + " in\n" + texts(list));
    }

    /** Sets date and time through the betterpickers the editor's date and time fields open. */
    public static void pickDateAndTime(FragmentActivity editor, Date when) {
        Calendar c = Calendar.getInstance();
        c.setTime(when);
        editor.findViewById(R.id.txt_beerdate).performClick();
        ShadowLooper.idleMainLooper();
        CalendarDatePickerDialogFragment date = (CalendarDatePickerDialogFragment)
                editor.getSupportFragmentManager().findFragmentByTag("datePickerDialogFragment");
        date.onDayOfMonthSelected(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        date.getView().findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        ShadowLooper.idleMainLooper();

        editor.findViewById(R.id.txt_beertime).performClick();
        ShadowLooper.idleMainLooper();
        RadialTimePickerDialogFragment time = (RadialTimePickerDialogFragment)
                editor.getSupportFragmentManager().findFragmentByTag("timePickerDialogFragment");
        View view = time.getView();
        ((RadialPickerLayout) view.findViewById(com.codetroopers.betterpickers.R.id.time_picker))
                .setTime(c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
        view.findViewById(com.codetroopers.betterpickers.R.id.done_button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Taps Save and the given button of the dialog it shows; returns the dialog. */
    public static AlertDialog save(Activity editor, int button) {
        editor.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) dialog;
    }

    /** Saves the editor with OK and hands its result back to the screen that started it. */
    public static void saveInto(Activity caller, ShadowActivity.IntentForResult started, Activity editor) {
        save(editor, DialogInterface.BUTTON_POSITIVE);
        shadowOf(caller).receiveResult(started.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        ShadowLooper.idleMainLooper();
    }

    /** The calendar's cell of the day in the month it shows. */
    public static View calendarCell(Activity_Calendar calendar, Date day) {
        CaldroidFragment caldroid = (CaldroidFragment) calendar.getSupportFragmentManager().findFragmentById(R.id.caldroid_calendar);
        GridView grid = caldroid.getFragments().get(caldroid.getDateViewPager().getCurrentItem() % caldroid.getFragments().size()).getGridView();
        int position = ((CaldroidGridAdapter) grid.getAdapter()).getDatetimeList().indexOf(CalendarHelper.convertDateToDateTime(day));
        return grid.getChildAt(position);
    }

    /** The colour a calendar cell shows, 0 for none. */
    public static int colour(View cell) {
        return cell.getBackground() instanceof ColorDrawable ? ((ColorDrawable) cell.getBackground()).getColor() : 0;
    }

    /** Taps a calendar cell. */
    public static void tap(View cell) {
        GridView grid = (GridView) cell.getParent();
        int position = grid.indexOfChild(cell);
        grid.performItemClick(cell, position, grid.getAdapter().getItemId(position));
        ShadowLooper.idleMainLooper();
    }
}
