/*
 * Checks StatsEngine's yearly figures with the beer-day preference on, and DBStatistics' drink and
 * beer top lists. With a beer day, the 02:00 drink on 1 January counts for the year before, so
 * each of the two years gets 1.0 litre. Year 0 covers all years, with dry days counted against the
 * current beer day. The top lists show a half-on-half drink as one pair line in the drink list and
 * split half to each beer in the beer list.
 */
package cz.valrira.valrira.model;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import cz.valrira.valrira.activities.gui.stats.StatsScreenBase;
import cz.valrira.valrira.db.DBStatistics;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.pub.IPub;

public class StatsEngineTest extends StatsScreenBase {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void yearsSplitAtTheBeerDayAndAllYearsCountTheDaysSinceTheFirstDrink() {
        // Turns the beer day on; under it the 02:00 drink below counts for the previous day.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("use_beer_day", true).commit();
        openDatabase();
        IPub pub = storePub("U Tygra");
        IBeerDetails beer = storeBeer("Plzen", "12");
        IVolume volume = storeVolume("Velke", 0.5f);
        storeDrink(pub, beer, null, volume, day(LAST_YEAR - 1, Calendar.DECEMBER, 31, 22), null);
        storeDrink(pub, beer, null, volume, day(LAST_YEAR, Calendar.JANUARY, 1, 2), null);
        storeDrink(pub, beer, null, volume, day(LAST_YEAR, Calendar.JANUARY, 1, 20), null);
        storeDrink(pub, beer, null, volume, day(LAST_YEAR, Calendar.JANUARY, 2, 20), null);
        StatsEngine engine = StatsEngine.getInstance();

        StatsEngine.YearBeerStats first = engine.getYearBeerStats(context, LAST_YEAR - 1);
        // Year before last: the 22:00 drink on 31 December and the 02:00 one on 1 January make 1.0
        // litre, on current beer day 1 with 0 dry days.
        assertEquals("1.0 1 0", first.getVolume() + " " + first.getCurrentDrinkingYearBeerDay() + " " + first.getDryDays());
        StatsEngine.YearBeerStats last = engine.getYearBeerStats(context, LAST_YEAR);
        assertEquals(1.0f, last.getVolume(), 0);
        // Last year: two wet days, the evenings of 1 and 2 January, so dry days are the day count
        // minus 2 and the wet spell is 2 days long.
        assertEquals(last.getCurrentDrinkingYearBeerDay() - 2, last.getDryDays());
        assertEquals(2, engine.getYearPersonalStats(context, LAST_YEAR).getWetPeriod());

        StatsEngine.YearBeerStats all = engine.getYearBeerStats(context, 0);
        assertEquals(2.0f, all.getVolume(), 0);
        // All years: four half-litre drinks make 2.0 litres over three wet days, and the longest
        // wet spell runs from 31 December to 2 January, 3 days.
        assertEquals(all.getCurrentDrinkingYearBeerDay() - 3, all.getDryDays());
        assertEquals(3, engine.getYearPersonalStats(context, 0).getWetPeriod());
    }

    @Test
    public void drinkTopListCountsAHalfOnHalfPairOnceOrSplitsItIntoItsBeers() {
        storeTwoYears();
        DBStatistics statistics = new DBStatistics(context);

        // Drink list: Plzen alone 1.0, the Budvar-Plzen pair counted once at 0.5, Budvar alone
        // 0.5. Beer list: the pair's 0.5 is split 0.25 each, so Plzen gets 1.0 + 0.25 = 1.25 and
        // Budvar 0.5 + 0.25 = 0.75.
        assertEquals("Plzen 12°=1.0 Budvar 10°\nPlzen 12°=0.5 Budvar 10°=0.5 ",
                lines(statistics.getYearDrinkDetailsTopList(LAST_YEAR)));
        assertEquals("Plzen 12°=1.25 Budvar 10°=0.75 ", lines(statistics.getYearBeerDetailsTopList(LAST_YEAR)));
    }

    private static String lines(DBStatistics.DetailsTopList list) {
        StringBuilder out = new StringBuilder();
        for (DBStatistics.IDetailsTopListLine line : list) {
            // Each line prints as desc=volume plus a space, so a pair's two-line description keeps
            // its newline inside one entry.
            out.append(line.getDesc()).append('=').append(line.getVolume()).append(' ');
        }
        return out.toString();
    }
}
