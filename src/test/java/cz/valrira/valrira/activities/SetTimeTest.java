/*
 * Tests the set-time path from the start screen. Add is pressed and the dialog's neutral button is
 * chosen, which must start Activity_SingleDrinkEdit for result with request code 500. The editor
 * must show the chosen pub and the time of the last stored drink. After saving and confirming, the
 * result is handed back to the main screen by hand, and the day's drinks are read from the
 * database to check both pubs at that time.
 */
package cz.valrira.valrira.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Set;
import java.util.TreeSet;

import cz.valrira.R;
import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.activities.gui.diary.Activity_SingleDrinkEdit;
import cz.valrira.valrira.db.BeerDBDriver;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drink.DrinkFactory;
import cz.valrira.valrira.model.drink.IDBDrink;
import cz.valrira.valrira.model.drink.IDBDrinkList;

public class SetTimeTest extends AppTest {

    @Test
    public void setTimeOpensTheEditorAtTheLastDrinksTimeAndTheMainScreenStoresItsResult() {
        openDatabase();
        IBeerDetails beer = storeBeer("Plzen", "12");
        IVolume volume = storeVolume("Velke", 0.5f);
        // Two hours back, cut to a whole minute so the HH:mm texts compare exactly; for example,
        // 10:37:42.5 becomes 10:37:00.000.
        Date last = new Date((System.currentTimeMillis() - 2 * 3600_000) / 60_000 * 60_000);
        SimpleDateFormat hm = new SimpleDateFormat("HH:mm");
        storeDrink(storePub("U Fleku"), beer, volume, last);
        // The last drink was at U Fleku but the chosen pub is U Zlateho tygra. The editor must
        // show the chosen pub together with the last drink's time.
        chooseTemplate(storePub("U Zlateho tygra"), beer, volume);

        Activity_Main main = Robolectric.buildActivity(Activity_Main.class).setup().get();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.btnAddBeer).performClick();
        ShadowLooper.idleMainLooper();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();

        ShadowActivity.IntentForResult edit = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(500, edit.requestCode);
        Activity_SingleDrinkEdit editor = Robolectric.buildActivity(Activity_SingleDrinkEdit.class, edit.intent).setup().get();
        assertEquals("U Zlateho tygra", ((TextView) editor.findViewById(R.id.txt_source)).getText().toString());
        assertEquals(hm.format(last),
                ((TextView) editor.findViewById(R.id.txt_beertime)).getText().toString());
        editor.findViewById(R.id.btn_save).performClick();
        ShadowLooper.idleMainLooper();
        // Saving opens a confirmation dialog, and its positive button accepts.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The two activities are built separately, so the editor's result code and intent are
        // passed to the main screen here.
        shadowOf(main).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());

        IDBDrinkList day = DrinkFactory.createEmptyDBDrinkList();
        new BeerDBDriver(main).getDrinksWithDate(day, DateConverter.convertToBeerDay(main, last));
        // TreeSet sorts the entries, so the order the database returns does not matter; "U Fleku"
        // sorts before "U Zlateho tygra".
        Set<String> drinks = new TreeSet<>();
        for (IDBDrink drink : day.iterDBDrink()) {
            drinks.add(drink.drinkGetTextDescription().mPub + " " + hm.format(drink.drinkGetDate().getDate()));
        }
        assertEquals("[U Fleku " + hm.format(last) + ", U Zlateho tygra " + hm.format(last) + "]", drinks.toString());
    }
}
