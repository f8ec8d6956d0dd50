/*
 * Stores a single drink and a half-on-half drink and expects the consistency check to return 0. It
 * then breaks the half-on-half row one column at a time and expects the check to return that row's
 * id. Each break sits inside a savepoint that is rolled back, so every case starts from the same
 * valid data and the final check returns 0 again.
 */
package cz.valrira.valrira.db;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;

import java.util.Date;

import cz.valrira.valrira.AppTest;
import cz.valrira.valrira.model.beerdate.BeerDateFactory;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drink.DrinkFactory;
import cz.valrira.valrira.model.drink.IMutableDrink;
import cz.valrira.valrira.model.drinkdetails.DrinkDetailsFactory;
import cz.valrira.valrira.model.pub.IPub;

public class DBConsistencyCheckTest extends AppTest {

    @Test
    public void storedSingleAndHalfOnHalfDrinksPassAndEachKindOfBrokenRowIsFlagged() {
        openDatabase();
        IPub pub = storePub("U Zlateho tygra");
        IBeerDetails plzen = storeBeer("Plzen", "12");
        IBeerDetails kozel = storeBeer("Kozel", "11");
        IVolume big = storeVolume("Velke", 0.5f);
        Date date = new Date(System.currentTimeMillis() - 86_400_000L);
        storeDrink(pub, plzen, big, date);
        IMutableDrink halfOnHalf = DrinkFactory.createMutableDrink();
        halfOnHalf.drinkSetPub(pub);
        halfOnHalf.drinkSetDetails(DrinkDetailsFactory.createHalfOnHalfDrinkDetails(plzen, kozel));
        halfOnHalf.drinkSetVolume(big);
        halfOnHalf.drinkSetDate(BeerDateFactory.createSpecificDate(date));
        // The half-on-half drink is inserted through the storable container, and the loop below
        // breaks this row.
        BeerDBDriver.insertDrink(DrinkFactory.createStorableDrinkContainer(halfOnHalf));
        assertEquals(0, Database.checkConsistency());

        // The highest beer id is the half-on-half row, since it was inserted last.
        long half = lastBeerRow();
        for (String broken : new String[]{
                "UPDATE beer SET details = 999 WHERE id = ?",
                "UPDATE beer SET volume = 999 WHERE id = ?",
                "UPDATE beer SET drink_desc = '1|1|998,999' WHERE id = ?",
                "UPDATE beer SET time = time + 1 WHERE id = ?"}) {
            // SAVEPOINT, then ROLLBACK TO and RELEASE, undo each break and close the savepoint, so
            // breaks don't pile up and each check sees only its own.
            Database.getInstance().execSQL("SAVEPOINT broken");
            Database.getInstance().execSQL(broken, new Object[]{half});
            // The broken SQL is the failure message, so a failure names the break the check
            // missed.
            assertEquals(broken, half, Database.checkConsistency());
            Database.getInstance().execSQL("ROLLBACK TO broken");
            Database.getInstance().execSQL("RELEASE broken");
        }
        assertEquals(0, Database.checkConsistency());
    }

    private static long lastBeerRow() {
        try (Cursor c = Database.getInstance().rawQuery("SELECT MAX(id) FROM beer", null)) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }
}
