/*
 * An IBeerDate holding one fixed Date, built from a given Date or from calendar fields in the
 * default time zone.
 */
package cz.valrira.valrira.model.beerdate;

import java.util.Calendar;
import java.util.Date;

class SpecificBeerDate extends GenericBeerDate {

    private static final long serialVersionUID = 1L;

    private Date mValue;

    public SpecificBeerDate(final int year, final int month, final int day) {
        final Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based (month 0 is January); hour, minute and second are set to
        // 0, giving midnight.
        calendar.set(year, month, day,0, 0, 0);
        // set does not touch milliseconds, which getInstance took from the current time, so they
        // are cleared to keep whole seconds.
        calendar.set(Calendar.MILLISECOND, 0);
        mValue = calendar.getTime();
    }

    public SpecificBeerDate(final int year, final int month, final int day,
                            final int hour, final int minute, final int second) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, day, hour, minute, second);
        calendar.set(Calendar.MILLISECOND, 0);
        mValue = calendar.getTime();
    }

    public SpecificBeerDate(final Date date) {
        // Keeps the given Date object itself; later changes to that object show through getDate.
        mValue = date;
    }

    @Override
    public Date getDate() {
        return mValue;
    }

}
