/*
 * Converts a Calendar's time of day to seconds since midnight; the largest value, for 23:59:59, is
 * 86,399.
 */
package cz.valrira.valrira.db;

import java.util.Calendar;

class DBTime
{
    static int valueOf(final Calendar calendar)
    {
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 +
               calendar.get(Calendar.MINUTE) * 60 +
               calendar.get(Calendar.SECOND);
    }

    static int getMaxTime()
    {
        return 23 * 60 * 60 + 59 * 60 + 59;
    }
}
