/*
 * Scans stored data for the first beer row that breaks a consistency rule and returns its id, or 0
 * when every rule holds. runCheck sets the shared static mDB, then runs the checks in a fixed
 * order and stops at the first one that reports an id: pub references, details references, volume
 * references, then per-row field checks. The private checks read mDB, so they work only after
 * runCheck has set it.
 */
package cz.valrira.valrira.db;

import android.database.Cursor;

import cz.valrira.valrira.DateConverter;

import java.util.Calendar;

class DBConsistencyCheck
{
    /**
     * Set by runCheck for one run. Database.close does nothing, so the connection stays usable
     * after the run.
     */
    private static Database mDB;

    static long runCheck()
    {
        long inconsistentDataID;

        mDB = Database.getInstance();
        try
        {
            inconsistentDataID = checkPubsConsistency();
            // Each later check runs only while the result is still 0, the value meaning no problem
            // found.
            if (inconsistentDataID == 0)
                inconsistentDataID = checkDetailsConsistency();
            if (inconsistentDataID == 0)
                inconsistentDataID = checkVolumeConsistency();
            if (inconsistentDataID == 0)
                inconsistentDataID = checkBeerRowsCorrectness();
        }
        finally
        {
            mDB.close();
        }

        return inconsistentDataID;
    }

    private static long checkPubsConsistency()
    {
        // Yields one beer whose pub id is not present in the pub table, or 0 when none exists.
        try (Cursor cursor = mDB.rawQuery("SELECT beer.id" +
                                          " FROM beer" +
                                          " WHERE beer.pub NOT IN" +
                                          " (SELECT pub.id FROM pub)", null))
        {
            if (cursor.getCount() == 0)
                return 0;
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    private static long checkDetailsConsistency()
    {
        try (Cursor cursor = mDB.rawQuery("SELECT beer.id" +
                                          " FROM beer" +
                                          " WHERE beer.details NOT IN" +
                                          " (SELECT beerdetails.id FROM beerdetails)", null))
        {
            if (cursor.getCount() == 0)
                return 0;
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    private static long checkVolumeConsistency()
    {
        try (Cursor cursor = mDB.rawQuery("SELECT beer.id" +
                                          " FROM beer" +
                                          " WHERE beer.volume NOT IN" +
                                          " (SELECT " + BeerVolumeDBDriver.TC_ID + " FROM " + BeerVolumeDBDriver.TABLE_NAME + ')', null))
        {
            if (cursor.getCount() == 0)
                return 0;
            cursor.moveToFirst();
            return cursor.getLong(0);
        }
    }

    private static long checkBeerRowsCorrectness()
    {
        long checkResult = 0;
        try (Cursor cursor = mDB.query("beer", BeerDBDriver.CLASS_FIELDS_ARRAY, null, null, null, null, null))
        {
            // The loop tests checkResult before moveToNext, so after a failure the cursor stays on
            // the failing row for the recheck below.
            while ((checkResult == 0) && cursor.moveToNext())
            {
                if (!checkDrinkDesc(cursor))
                    checkResult = cursor.getLong(0);

                // The date check is skipped for a row that already failed the description check.
                if ((checkResult == 0) && !checkDateComponents(cursor))
                    checkResult = cursor.getLong(0);
            }

            if (checkResult != 0)
            {
                // For debugging purposes, recheck the check methods again.
                checkDrinkDesc(cursor);
                checkDateComponents(cursor);
            }
        }

        return checkResult;
    }

    private static boolean checkDrinkDesc(Cursor cursor)
    {
        // Column 7 holds text of the form 1|T|rest, where T is 0 or 1; columns 4 and 5 are
        // cross-checked against it.
        final String drinkStr = cursor.getString(7);

        if (drinkStr.charAt(0) != '1')
            return false;
        if (drinkStr.charAt(1) != '|')
            return false;
        final char drinkType = drinkStr.charAt(2);
        if ((drinkType != '0') && (drinkType != '1'))
            return false;
        if (drinkStr.charAt(3) != '|')
            return false;
        // Type 0 requires column 5 to be NULL, and type 1 requires it to be 1.
        if ((drinkType == '0') && !cursor.isNull(5))
            return false;
        if ((drinkType == '1') && (cursor.getLong(5) != 1))
            return false;

        final String restStr = drinkStr.substring(4);
        final long beerDetailID = cursor.getLong(4);
        // For type 0 the rest is a single id that must equal column 4, such as "1|0|42" with
        // column 4 equal to 42. For type 1 it is two comma-separated ids, and either one may equal
        // column 4, such as "1|1|42,57".
        if (drinkType == '0')
        {
            if (Long.parseLong(restStr) != beerDetailID)
                return false;
        }
        else if (drinkType == '1')
        {
            final String[] nestedDetailIDStrings = restStr.split(",");
            if (nestedDetailIDStrings.length != 2)
                return false;
            if ((Long.parseLong(nestedDetailIDStrings[0]) != beerDetailID) &&
                (Long.parseLong(nestedDetailIDStrings[1]) != beerDetailID))
                return false;
        }

        return true;
    }

    /**
     * Recomputes the derived date columns from the millisecond timestamp in column 1, using the
     * default time zone, and requires each stored value to match. The values are the weekday, the
     * weekday six hours earlier, the seconds since midnight, and the epoch days of both instants.
     */
    private static boolean checkDateComponents(Cursor cursor)
    {
        final long timestamp     = cursor.getLong(1);

        final int weekDay        = cursor.getInt(8);
        final int shiftWeekDay   = cursor.getInt(12);

        final int time           = cursor.getInt(9);

        final int epochDays      = cursor.getInt(10);
        final int shiftEpochDays = cursor.getInt(11);

        Calendar timestampCalendar = Calendar.getInstance();
        timestampCalendar.setTimeInMillis(timestamp);

        // Timestamp shifted back by six hours
        Calendar shiftedTimestampCalendar = Calendar.getInstance();
        // Example: a timestamp at 02:00 on a Tuesday shifts to 20:00 on Monday, so column 12 must
        // hold Monday's DAY_OF_WEEK, which is 2, and column 11 must hold the previous day's epoch
        // day.
        long shiftedTimestamp = timestamp - 21600000L;
        shiftedTimestampCalendar.setTimeInMillis(shiftedTimestamp);

        if (timestampCalendar.get(Calendar.DAY_OF_WEEK) != weekDay)
            return false;
        if (shiftedTimestampCalendar.get(Calendar.DAY_OF_WEEK) != shiftWeekDay)
            return false;

        // Column 9 must equal the seconds since midnight; 02:00:30 gives 7230.
        if (DBTime.valueOf(timestampCalendar) != time)
            return false;

        if (DateConverter.getEpochDays(timestampCalendar.getTime()) != epochDays)
            return false;
        if (DateConverter.getEpochDays(shiftedTimestampCalendar.getTime()) != shiftEpochDays)
            return false;

        return true;
    }
}
