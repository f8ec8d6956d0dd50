/*
 * Wraps a Date as a beer day. at keeps the given date as it is, fromDate converts it with
 * DateConverter.convertToBeerDay2, and now converts the current time with convertToBeerDay.
 * getDate returns the stored Date object itself.
 */
package cz.valrira.valrira.model;

import android.content.Context;

import cz.valrira.valrira.DateConverter;

import java.util.Calendar;
import java.util.Date;

public class BeerDay
{
    public static BeerDay at(Date date)
    {
        return new BeerDay(date);
    }

    public static BeerDay fromDate(Context ctx, Date date)
    {
        return DateConverter.convertToBeerDay2(ctx, date);
    }

    public static BeerDay now(Context ctx)
    {
        return new BeerDay(ctx);
    }


    public long getTime()
    {
        return mDate.getTime();
    }

    public Date getDate()
    {
        return mDate;
    }

    public int getYear()
    {
        // The year comes from a default Calendar, so it depends on the device's time zone.
        Calendar c = Calendar.getInstance();
        c.setTime(mDate);
        return c.get(Calendar.YEAR);
    }

    private final Date mDate;


    protected BeerDay(final Date date)
    {
        mDate = date;
    }

    protected BeerDay(final Context ctx)
    {
        mDate = DateConverter.convertToBeerDay(ctx, new Date());
    }
}
