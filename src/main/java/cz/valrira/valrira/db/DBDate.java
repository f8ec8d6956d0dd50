/*
 * Converts between Date and millisecond timestamps, mapping a null Date to 0, and supplies
 * 86,400,000 ms per day.
 */
package cz.valrira.valrira.db;

import java.util.Date;

class DBDate
{
    private static final long MS_PER_DAY = 1000 * 60 * 60 * 24;

    static long valueOf(Date date)
    {
        return date != null ? date.getTime() : 0;
    }

    static Date valueOf(final long ms)
    {
        return new Date(ms);
    }

    static long getTimePerDay()
    {
        return MS_PER_DAY;
    }
}
