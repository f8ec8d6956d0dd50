/*
 * Static date helpers for day boundaries and epoch days in the default time zone, using Calendar.
 * It also shifts dates by six hours when the beer-day setting is on. Formatting follows the
 * context's date and time formats, with weekday names taken from string arrays or from
 * SimpleDateFormat.
 */
package cz.valrira.valrira;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateFormat;

import cz.valrira.R;
import cz.valrira.valrira.model.BeerDay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DateConverter {
	/**
	 * 24 × 60 × 60 × 1000 milliseconds.
	 */
	private static final long MS_PER_DAY = 86400000L;
    /**
     * Signs passed to convertBeerDayDate: positive moves a date six hours back, negative six hours
     * forward.
     */
    private static final int POSITIVE_DAY_BEER = 1;
    private static final int NEGATIVE_DAY_BEER = -1;
	
	/**
	 * Returns date lower bound for beer day
	 */
	public static Date getMidnight(Date date)
	{
		// Get calendar instance
		Calendar cal = Calendar.getInstance();

		// Set time
		cal.setTimeInMillis(date.getTime());

		// Set the time to the beginning of the day (midnight)
		
		cal.set(Calendar.MILLISECOND, 0);
		// Zeroing the time fields in the default zone gives local midnight of the same day, e.g.
		// 14:30 becomes 00:00.
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
	    
		return cal.getTime();
	}

    public static BeerDay getMidnight(BeerDay date)
    {
        // Get calendar instance
        Calendar cal = Calendar.getInstance();

        // Set time
        cal.setTimeInMillis(date.getTime());

        // Set the time to the beginning of the day (midnight)

        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);

        // Same truncation as the Date overload, wrapped as a BeerDay.
        return BeerDay.at(cal.getTime());
    }

	/**
	 * Returns date upper bound for beer day
	 */
	public static Date getNextMidnight(Date date)
	{
		// Get calendar instance
		Calendar cal = Calendar.getInstance();

		// Set time
		cal.setTimeInMillis(date.getTime());

		// Set the time to the beginning of the day (midnight)
		
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		// Adding a day of the year rolls over month and year ends, so 31 December gives midnight
		// on 1 January of the next year.
		cal.add(Calendar.DAY_OF_YEAR, 1);

		return cal.getTime();
	}

    public static BeerDay getNextMidnight(BeerDay date)
    {
        // Get calendar instance
        Calendar cal = Calendar.getInstance();

        // Set time
        cal.setTimeInMillis(date.getTime());

        // Set the time to the beginning of the day (midnight)

        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.add(Calendar.DAY_OF_YEAR, 1);

        return BeerDay.at(cal.getTime());
    }


    /**
     * Returns the start of the year in beer-day
     */
    public static BeerDay getYearStart(int year)
    {
        Calendar cal = Calendar.getInstance();

        // Clear time
        cal.clear();

        // Set year
        cal.set(Calendar.YEAR, year);

        return BeerDay.at(cal.getTime());
    }

    public static int getEpochDays(Date date)
    {
        // Whole days from the epoch to the next local midnight; with a UTC default zone, 1 January
        // 1970 at 10:00 gives 86400000 / 86400000 = 1.
        return (int)(getNextMidnight(date).getTime()/MS_PER_DAY);
    }

    public static Date epochDaysToDate(int days, int time)
    {
        //Get calendar instance
        Calendar cal = Calendar.getInstance();
        
        //set time
        cal.setTimeInMillis(days*MS_PER_DAY + time * 1000);
        
        //return time
        return cal.getTime();
    }

    public static Date convertToBeerDay(Context context, Date date) {
        return convertBeerDayDate(context, date, POSITIVE_DAY_BEER);
    }

    public static BeerDay convertToBeerDay2(Context context, Date date) {
        return BeerDay.at(convertBeerDayDate(context, date, POSITIVE_DAY_BEER));
    }

    public static Date convertFromBeerDay(Context context, Date date) {
        return convertBeerDayDate(context, date, NEGATIVE_DAY_BEER);
    }

    /**
     * BeerDay overload that unwraps the Date before shifting.
     */
    public static Date convertFromBeerDay(Context context, BeerDay date) {
        return convertBeerDayDate(context, date.getDate(), NEGATIVE_DAY_BEER);
    }

    public static String formatDate_InDayDate(Context context, Date date)
    {
    	// The array is indexed by DAY_OF_WEEK - 1, so it must hold seven names starting with
    	// Sunday.
    	String[] local = context.getResources().getStringArray(R.array.week_days_local_in);
        return formatDate_DayDate(context, date, local);
    }

    public static String formatDate_FromDayDate(Context context, Date date)
    {
        String[] local = context.getResources().getStringArray(R.array.week_days_local_from);
        return formatDate_DayDate(context, date, local);
    }

    public static String formatDate_shortDayDate(Context context, Date date, boolean loc)
    {
        String day;
        if(loc){
            Resources res = context.getResources();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int val = cal.get(Calendar.DAY_OF_WEEK);
            // Same Sunday-first, seven-entry indexing as formatDate_DayDate.
            day = res.getStringArray(R.array.short_week_days_local)[val-1];
        }
        else {
            // "EEE" gives the abbreviated weekday name in the app's locale.
            SimpleDateFormat sdf = new SimpleDateFormat("EEE", Helper.getLocale(context));
            day = sdf.format(date);
        }
        String _date = DateFormat.getDateFormat(context).format(date);

        return day + " " + _date;
    }
    
    public static String formatDate_DayDate(Context context, Date date)
    {
        // A null array selects the full weekday name from SimpleDateFormat.
        return formatDate_DayDate(context, date, null);
    }

    public static String formatDate_YMD(Context context, Date date)
    {
        java.text.DateFormat df = DateFormat.getDateFormat(context);
        return df.format(date);
    }

    public static String formatDate_MD(Context context, Date date)
    {
        String separator = getDateSeparator(context);
        char[] order = DateFormat.getDateFormatOrder(context);

        String format;
        // The year is dropped and day and month keep the device's order; order d, M, y with
        // separator "." gives "d.M", so 5 March prints as "5.3".
        if(order[0] == 'M')
            format = "M" + separator + "d";
        else
            format = "d" + separator + "M";

        SimpleDateFormat sdf = new SimpleDateFormat(format, Helper.getLocale(context));
        return sdf.format(date);
    }

    public static String formatDate_HM(Context context, Date date)
    {
        java.text.DateFormat df = DateFormat.getTimeFormat(context);
        return df.format(date);
    }

    private static Date convertBeerDayDate(Context context, Date date, int direction)
    {
        // With the setting off, the same Date instance is returned unshifted.
        if (!Settings.getInstance(context).getUseBeerDay())
            return date;

        // Add/sub 6 hours from the date
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // direction 1 subtracts six hours, so 02:00 on one day becomes 20:00 on the previous day;
        // direction -1 adds them back.
        cal.add(Calendar.HOUR, direction * -6);
        return cal.getTime();        
    }
    
    private static String formatDate_DayDate(Context context, Date date, String[] local)
    {
        String day;
        if(local != null){
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            int val = cal.get(Calendar.DAY_OF_WEEK);
            day = local[val-1];
        }
        else {
            SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Helper.getLocale(context));
            day = sdf.format(date);
        }
        String _date = DateFormat.getDateFormat(context).format(date);

        return day + " " + _date;
    }

    private static String getDateSeparator(Context context)
    {
        java.text.DateFormat formatter = DateFormat.getDateFormat(context);
        if(formatter instanceof SimpleDateFormat)
        {
            String pattern = ((SimpleDateFormat) formatter).toPattern();
            // Takes the first character that is not a letter, digit or underscore; "dd/MM/yyyy"
            // yields "/".
            Pattern p = Pattern.compile("[^\\w]");
            Matcher m = p.matcher(pattern);
            if(m.find())
            {
                return m.group(0);
            }
        }
        // Fallback when the formatter has no readable pattern or the pattern has no such
        // character.
        return ".";
    }
}
