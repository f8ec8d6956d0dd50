/*
 * Static entry points for IBeerDate: fixed dates from a Date or calendar fields, createTodaysDate
 * freezing the moment of the call, and getCurrentDate returning a shared date that reads the clock
 * on each getDate.
 */
package cz.valrira.valrira.model.beerdate;

import java.util.Date;

public class BeerDateFactory {

    public static IBeerDate createSpecificDate(final Date date) {
        return new SpecificBeerDate(date);
    }

    /**
     * The month goes to Calendar.set unchanged, so it is zero-based.
     */
    public static IBeerDate createSpecificDate(final int year, final int month, final int dayOfMonth) {
        return new SpecificBeerDate(year, month, dayOfMonth);
    }

    public static IBeerDate createTodaysDate() {
        return new SpecificBeerDate(new Date());
    }

    public static IBeerDate getCurrentDate() {
        return CurrentBeerDate.getInstance();
    }

}
