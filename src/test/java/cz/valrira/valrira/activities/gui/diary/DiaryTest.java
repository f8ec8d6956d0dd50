/*
 * Drives the diary pager and its calendar through the steps a user takes, using the shared helpers
 * of DiaryScreens. Each test first opens the database and stores pubs, beers, volumes and drinks.
 * It then opens the screens, and checks both what they show and what the database holds
 * afterwards. The pager's current page on opening is the diary's today, so swiping back by n pages
 * reaches the day that daysAgo(n, …) falls on. Editor results are passed back to the diary by hand
 * through saveInto.
 */
package cz.valrira.valrira.activities.gui.diary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import cz.valrira.R;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drink.IDrink;
import cz.valrira.valrira.model.drink.IDBDrinkList;
import cz.valrira.valrira.model.pub.IPub;

public class DiaryTest extends DiaryScreens {

    @Test
    public void diaryShowsEachDaysDrinksAddsOneWithPubDrinkVolumeDateAndTimeAndDeletesIt() {
        openDatabase();
        IPub tiger = storePub("U Zlateho tygra");
        storePub("Lokal");
        IBeerDetails plzen = storeBeer("Plzen", "12");
        storeBeer("Budvar", "10");
        IVolume big = storeVolume("Velke", 0.5f);
        storeVolume("Male", 0.3f);
        // The one stored drink lies a day back at 20:00, so today's page is empty and a single
        // swipe back shows this drink as its first row.
        storeDrink(tiger, plzen, big, daysAgo(1, 20, 0));

        Activity_BeerPager diary = openDiary();
        assertEquals("", pageTexts(diary));
        swipe(diary, -1);
        // A row shows the beer with its degree, then the pub, then the volume, each on its own
        // line; startsWith leaves the rest of the row unchecked.
        assertTrue(pageTexts(diary), pageTexts(diary).startsWith("Plzen 12°\nU Zlateho tygra\nVelke\n"));

        shadowOf(diary).clickMenuItem(R.id.beerpager_action_new_beer);
        ShadowActivity.IntentForResult add = shadowOf(diary).getNextStartedActivityForResult();
        Activity_SingleDrinkEdit editor = Robolectric.buildActivity(Activity_SingleDrinkEdit.class, add.intent).setup().get();
        // Each choose opens the field's list screen, taps the row and feeds that screen's result
        // back, so every pick is in the editor before saving.
        choose(editor, R.id.txt_source, "Lokal");
        choose(editor, R.id.txt_brewery, "Budvar");
        choose(editor, R.id.txt_volume, "Male");
        Date when = daysAgo(3, 21, 30);
        // Three days back at 21:30 is two pages beyond the page shown now, which is why the diary
        // later swipes by -2.
        pickDateAndTime(editor, when);
        saveInto(diary, add, editor);

        IDBDrinkList stored = storedDrinks(when);
        assertEquals(1, stored.size());
        IDrink drink = stored.get(0);
        assertEquals("Lokal", drink.drinkGetPub().getName());
        assertEquals("Budvar", drink.drinkGetDetails().getDrinkDetail(0).getDetails().getBrewery());
        assertEquals("Male", drink.drinkGetVolume().getName());
        // Dividing both times by 60 000 compares whole minutes, so any seconds on the stored date
        // do not matter.
        assertEquals(when.getTime() / 60_000, drink.drinkGetDate().getDate().getTime() / 60_000);
        swipe(diary, -2);
        assertTrue(pageTexts(diary), pageTexts(diary).startsWith("Budvar 10°\nLokal\nMale\n"));

        // Checking row 0 marks the new drink for the delete action, whose confirmation message
        // must be the one-drink question.
        page(diary).setItemChecked(0, true);
        diary.findViewById(R.id.beerpager_action_delete_beer).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(diary.getString(R.string.beerpager_delete_beer_confirm_question_1), shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(0, storedDrinks(when).size());
        assertEquals("", pageTexts(diary));
    }

    @Test
    public void calendarColoursTheDaysWithDrinksAndOpensTheDiaryOnATappedDay() {
        openDatabase();
        IPub tiger = storePub("U Zlateho tygra");
        IBeerDetails plzen = storeBeer("Plzen", "12");
        IVolume big = storeVolume("Velke", 0.5f);
        Date day = daysAgo(1, 20, 0);
        storeDrink(tiger, plzen, big, day);
        // Two drinks on the same day, at 20:00 and 21:00.
        storeDrink(tiger, plzen, big, daysAgo(1, 21, 0));

        Activity_BeerPager diary = openDiary();
        swipe(diary, -1);
        shadowOf(diary).clickMenuItem(R.id.beerpager_action_calendar);
        Activity_Calendar calendar = opened(diary, Activity_Calendar.class);

        // The expected colour is the one this test ties to a day with two stored drinks; its value
        // is taken as it stands.
        assertEquals(0xBBBFFF00, colour(calendarCell(calendar, day)));
        Calendar other = Calendar.getInstance();
        other.setTime(day);
        // On the 1st of a month the day before lies in another month, so the next day is taken
        // instead; for example, the 1st becomes the 2nd. The day checked holds no drinks either
        // way.
        other.add(Calendar.DAY_OF_MONTH, other.get(Calendar.DAY_OF_MONTH) == 1 ? 1 : -1);
        assertEquals(0, colour(calendarCell(calendar, other.getTime())));

        // Tapping the coloured cell starts a new diary on that day, whose first row must be the
        // stored drink.
        tap(calendarCell(calendar, day));
        Activity_BeerPager dayDiary = opened(calendar, Activity_BeerPager.class);
        assertTrue(pageTexts(dayDiary), pageTexts(dayDiary).startsWith("Plzen 12°\nU Zlateho tygra\nVelke\n"));
    }

    @Test
    public void calendarColoursTheDaysOfOlderMonthsAsItPagesBack() {
        openDatabase();
        IPub tiger = storePub("U Zlateho tygra");
        IBeerDetails plzen = storeBeer("Plzen", "12");
        IVolume big = storeVolume("Velke", 0.5f);
        Calendar old = Calendar.getInstance();
        // The drink goes eight months back, on the 15th at 20:00; fixing the day keeps it clear of
        // month ends.
        old.add(Calendar.MONTH, -8);
        old.set(Calendar.DAY_OF_MONTH, 15);
        old.set(Calendar.HOUR_OF_DAY, 20);
        storeDrink(tiger, plzen, big, old.getTime());
        Activity_BeerPager diary = openDiary();
        shadowOf(diary).clickMenuItem(R.id.beerpager_action_calendar);
        Activity_Calendar calendar = opened(diary, Activity_Calendar.class);

        // Each left-arrow tap pages the calendar back one month, so eight taps reach the drink's
        // month, whose cells must be coloured once paged to.
        for (int month = 0; month < 8; month++) {
            calendar.findViewById(com.caldroid.R.id.calendar_left_arrow).performClick();
            ShadowLooper.idleMainLooper();
        }
        // The colour here is the one expected for a day with a single drink.
        assertEquals(0xBB10FF00, colour(calendarCell(calendar, old.getTime())));
    }

    @Test
    public void diaryOpensOnTheRequestedDayAfterTheZoneHasChangedItsOffset() {
        // The default zone is restored in finally so the change made below does not reach later
        // tests.
        TimeZone zone = TimeZone.getDefault();
        try {
            openDatabase();
            // Samoa moved its clocks by a whole day in December 2011, so counting whole 24 hours
            // from a day before that comes out a day short at any time of day.
            TimeZone.setDefault(TimeZone.getTimeZone("Pacific/Apia"));
            Calendar day = Calendar.getInstance();
            // clear() zeroes every field, so the day is midnight of the date in the zone just set
            // as default.
            day.clear();
            day.set(2011, Calendar.JUNE, 15);
            Activity from = Robolectric.buildActivity(Activity.class).setup().get();
            Activity_BeerPager.Launch(from, day.getTime());
            Activity_BeerPager diary = opened(from, Activity_BeerPager.class);
            String title = diary.getTitle().toString();
            // The title must end with the requested day as the app's own formatter writes it, not
            // with the day before.
            assertTrue(title, title.endsWith(DateConverter.formatDate_DayDate(diary, day.getTime())));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
