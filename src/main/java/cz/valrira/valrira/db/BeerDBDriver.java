/*
 * Stores and reads rows of the beer table, where each row is one drink part with its date, pub,
 * details and volume IDs plus columns derived from the date, and turns those rows back into drink
 * objects. Writes go through insertDrink, updateDrink and deleteDrink, which wrap per-row helpers
 * in one transaction. Readers join pub, beerdetails and the volume table twice, and decode each
 * row through getBeerFromCursorWithVolumeJoin at fixed column offsets. Parts of one drink share
 * drink_id, drink_grp and drink_desc, and the readers rebuild a drink by merging adjacent rows
 * that share them. Aggregate queries feed favourites, map clusters, lists of pubs or drinks
 * without a location and a CSV export, while the nested Updater creates the table and migrates
 * older schemas step by step. The driver's methods reach the database through
 * Database.getInstance() and most close it when done, whereas Updater works on the SQLiteDatabase
 * it is given.
 */
package cz.valrira.valrira.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterItem;

import cz.valrira.valrira.DateConverter;
import cz.valrira.valrira.Settings;
import cz.valrira.valrira.model.BeerDay;
import cz.valrira.valrira.model.beer.BeerFactory;
import cz.valrira.valrira.model.beer.IDBBeer;
import cz.valrira.valrira.model.beer.IDBBeerList;
import cz.valrira.valrira.model.beer.IStorableBeer;
import cz.valrira.valrira.model.beerdate.BeerDateFactory;
import cz.valrira.valrira.model.beerdate.IBeerDate;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.drink.DrinkFactory;
import cz.valrira.valrira.model.drink.IDBDrink;
import cz.valrira.valrira.model.drink.IDBDrinkList;
import cz.valrira.valrira.model.drink.IStorableDrink;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetail;
import cz.valrira.valrira.model.drinkdetails.IDrinkDetails;
import cz.valrira.valrira.model.pub.IPub;

import it.feio.android.omninoteslib.beerUtils.BeerLocation;
import it.feio.android.omninoteslib.beerUtils.IBeerLocation;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Static methods need no instance. An instance only carries the Context that beer-day conversion,
 * Settings and BeerDay need for the date-range and settings-dependent queries.
 */
public class BeerDBDriver {
	/**
	 * Bare column names of the beer table, used in ContentValues and in Updater's DDL; they must
	 * stay equal to the names in CREATE_TABLE.
	 */
	static final String TABLE_NAME = "beer";
	static final String COLUMN_ID = "id";
	static final String COLUMN_DATE = "date";
	static final String COLUMN_VOLUME = "volume";
	static final String COLUMN_PUB = "pub";
	static final String COLUMN_DETAILS = "details";
	static final String COLUMN_DRINK_ID = "drink_id";
	static final String COLUMN_DRINK_GRP = "drink_grp";
	static final String COLUMN_DRINK_DESC = "drink_desc";
	static final String COLUMN_WEEK_DAY = "week_day";
	static final String COLUMN_TIME = "time";
	static final String COLUMN_DAY = "day";
	static final String COLUMN_BEER_DAY = "beer_day";
	static final String COLUMN_BEER_WEEK_DAY = "beer_week_day";
	static final String COLUMN_NOTE = "note";
	static final String COLUMN_LATITUDE = "latitude";
	static final String COLUMN_LONGITUDE = "longitude";
	static final String COLUMN_ADDRESS = "address";

	/**
	 * Table-qualified names for the joined queries. Without the qualifier, names such as id and
	 * note would be ambiguous, because pub, beerdetails, volume and note also have columns with
	 * those names.
	 */
	static final String TC_ID = TABLE_NAME + "." + COLUMN_ID;
	static final String TC_DATE = TABLE_NAME + "." + COLUMN_DATE;
	static final String TC_VOLUME = TABLE_NAME + "." + COLUMN_VOLUME;
	static final String TC_PUB = TABLE_NAME + "." + COLUMN_PUB;
	static final String TC_DETAILS = TABLE_NAME + "." + COLUMN_DETAILS;
	static final String TC_DRINK_ID = TABLE_NAME + "." + COLUMN_DRINK_ID;
	static final String TC_DRINK_GRP = TABLE_NAME + "." + COLUMN_DRINK_GRP;
	static final String TC_DRINK_DESC = TABLE_NAME + "." + COLUMN_DRINK_DESC;
	static final String TC_WEEK_DAY = TABLE_NAME + "." + COLUMN_WEEK_DAY;
	static final String TC_TIME = TABLE_NAME + "." + COLUMN_TIME;
	static final String TC_DAY = TABLE_NAME + "." + COLUMN_DAY;
	static final String TC_BEER_DAY = TABLE_NAME + "." + COLUMN_BEER_DAY;
	static final String TC_BEER_WEEK_DAY = TABLE_NAME + "." + COLUMN_BEER_WEEK_DAY;
	static final String TC_NOTE = TABLE_NAME + "." + COLUMN_NOTE;
	static final String TC_LATITUDE = TABLE_NAME + "." + COLUMN_LATITUDE;
	static final String TC_LONGITUDE = TABLE_NAME + "." + COLUMN_LONGITUDE;
	static final String TC_ADDRESS = TABLE_NAME + "." + COLUMN_ADDRESS;

    /**
     * Positions 0 and 1 for ID and DATE also match the first two columns of every joined SELECT in
     * this class, which is why the readers pass these constants to
     * getBeerFromCursorWithVolumeJoin.
     */
    public static final int COLUMN_IDX_ID = 0;
    public static final int COLUMN_IDX_DATE = 1;
    public static final int COLUMN_IDX_VOLUME = 2;
    public static final int COLUMN_IDX_PUB = 3;
    public static final int COLUMN_IDX_DETAILS = 4;
    public static final int COLUMN_IDX_DRINK_ID = 5;
    public static final int COLUMN_IDX_DRINK_GRP = 6;
    public static final int COLUMN_IDX_DRINK_DESC = 7;
    public static final int COLUMN_IDX_WEEK_DAY = 8;
    public static final int COLUMN_IDX_TIME = 9;
    public static final int COLUMN_IDX_DAY = 10;
    public static final int COLUMN_IDX_BEER_DAY = 11;
    public static final int COLUMN_IDX_BEER_WEEK_DAY = 12;

    /**
     * Kept in the order given by the COLUMN_IDX_ constants, position for position.
     */
    public static final String[] CLASS_FIELDS_ARRAY = {
    		TC_ID,
    		TC_DATE,
    		TC_VOLUME,
    		TC_PUB,
    		TC_DETAILS,
    		TC_DRINK_ID,
    		TC_DRINK_GRP,
    		TC_DRINK_DESC,
    		TC_WEEK_DAY,
    		TC_TIME,
    		TC_DAY,
    		TC_BEER_DAY,
    		TC_BEER_WEEK_DAY
    };
    static private final String WHERE_ID = TC_ID + "=?";
    /**
     * Half-open range on the raw date: a row stamped exactly at the end bound falls into the next
     * range, so adjacent days never share a row.
     */
    static private final String WHERE_DAY = "((" + TC_DATE + ">=?) AND (" + TC_DATE + "<?))";
    static private final String WHERE_DATE_LOWER = "(" + TC_DATE + "<?)";
    static private final String WHERE_PUB = TC_PUB + "=?";
    static private final String ORDER_BY_DRINK_GRP = TC_DRINK_GRP + " ASC";
    static private final String ORDER_BY_DATE = TC_DATE + " ASC";
    static private final String ORDER_BY_DATE_DESC = TC_DATE + " DESC";
    /**
     * updateBeer writes this marker into drink_desc because it receives a single row with no drink
     * description to carry over.
     */
    static private final String INVALID_DRINK_DESC = "INVALID";
    /**
     * Number of newest rows examined when voting for a favourite description; see
     * queryFavouriteDrinkDescsForPubWithLimit.
     */
    static private final int FAVOURITE_BREWERY_LIMIT = 40;

    /**
     * Needed by DateConverter.convertFromBeerDay, Settings.getInstance and BeerDay.fromDate in the
     * instance query methods.
     */
    private final Context mCtx;

    public BeerDBDriver(Context context)
    {
    	mCtx = context;
    }

    /**
     * Writes one row per drink detail inside a single transaction and returns the drink rebuilt
     * with the new row IDs. When the drink type has a value, every row gets one fresh group
     * number; otherwise drink_grp stays null. If any insert throws, setTransactionSuccessful is
     * never reached and the exception propagates once the finally block has run.
     */
    public static IDBDrink insertDrink(IStorableDrink drink)
    {
        IDBDrink res = null;
        Database db = Database.getInstance();
        db.beginTransaction();
        try
        {
        	Integer val = null;
        	if (null != drink.drinkGetDetails().getDrinkDetailsType().getValue())
        	{
        		// MAX runs over the whole table: if the highest stored group is 41, every part of
        		// this drink gets 42.
        		Cursor c = db.rawQuery("SELECT MAX(" + COLUMN_DRINK_GRP + ") FROM " + TABLE_NAME, null);
    			if (c.moveToNext())
    			{
    				val = c.getInt(0) + 1;
    			}
           		c.close();
        	}
        	IBeerDate date = drink.drinkGetDate();
        	IPub pub = drink.drinkGetPub();
        	IVolume volume = drink.drinkGetVolume();
        	IDrinkDetails detailsIt = drink.drinkGetDetails();
    		// drink_id and desc are written identically to every row of this drink, which is what
    		// lets the readers merge the rows back together.
    		Integer drink_id = detailsIt.getDrinkDetailsType().getValue();
    		String desc = detailsIt.getDrinkDesc();
        	IBeerLocation loc = drink.drinkGetLocation();
        	IDBBeerList beers = BeerFactory.createDBBeerList();
        	// One row per detail. Each part gets the drink's volume divided by its detail's
        	// division factor, taken from an existing volume row when one matches.
        	for(IDrinkDetail detailsIt2: detailsIt.iterDrinkDetails()) {
        		IVolume divisionVolume = BeerVolumeDBDriver.getDividedBeerVolume(volume, detailsIt2.getDivisionFactor());
        		// No matching divided volume exists yet, so one is inserted here before the row
        		// that will reference it.
        		if (null == divisionVolume)
        		{
        			divisionVolume = BeerVolumeDBDriver.insertDividedBeerVolume(volume, 2);
        		}
        	    // All parts share date, pub and location; only the details and the divided volume
        	    // differ between them.
        	    beers.appendExistingBeer(insertBeer(BeerFactory.createStorableBeerContainer(BeerFactory.createBeer(date, detailsIt2.getDetails(), pub, divisionVolume, loc)), drink_id, val, desc));
        	}
        	// Built from the caller's drink plus the stored rows, so the returned drink carries
        	// the IDs assigned on insert.
        	res = DrinkFactory.createDBDrinkFromStorableDrink(drink, beers);
       		db.setTransactionSuccessful();
        }
        finally
        {
            // Runs on success and on exception alike, so the transaction is always ended and the
            // database always closed.
            db.endTransaction();
            db.close();
        }
        return res;
    }

	/**
	 * Builds the full row for one part and derives week_day, time, day, beer_day and beer_week_day
	 * from the date. beer_day moves the time back six hours before counting epoch days. A part
	 * stamped 02:30 on a Saturday therefore gets day of that Saturday but beer_day and
	 * beer_week_day of the Friday (stored as 6, since DAY_OF_WEEK runs from 1 for Sunday to 7 for
	 * Saturday). A part stamped 07:00 stays on Saturday in both.
	 */
	private static IDBBeer insertBeer(IStorableBeer container, Integer drink_id, Integer drink_grp, String drink_desc)
	{
		Date date = container.getDate().getDate();
		Calendar c = Calendar.getInstance();
		c.setTime(date);

	    ContentValues values = new ContentValues();
	    values.put(COLUMN_DATE, DBDate.valueOf(date));
	    values.put(COLUMN_VOLUME, container.getVolume().getID());
	    values.put(COLUMN_DETAILS, container.getDetails().getID());
	    values.put(COLUMN_PUB, container.getPub().getID());
	    values.put(COLUMN_DRINK_ID, drink_id);
	    values.put(COLUMN_DRINK_GRP, drink_grp);
	    values.put(COLUMN_DRINK_DESC, drink_desc);
	    // Read before the six-hour shift below. Moving these reads after it would store the
	    // shifted weekday and time.
	    values.put(COLUMN_WEEK_DAY, c.get(Calendar.DAY_OF_WEEK));
	    values.put(COLUMN_TIME, DBTime.valueOf(c));
	    values.put(COLUMN_DAY, DateConverter.getEpochDays(date));
	    // Mutates c in place; every value read from c after this line describes the shifted time.
	    c.add(Calendar.HOUR, -6);
	    values.put(COLUMN_BEER_DAY, DateConverter.getEpochDays(c.getTime()));
	    values.put(COLUMN_BEER_WEEK_DAY, c.get(Calendar.DAY_OF_WEEK));
	    // Location columns stay NULL when the container has none, and the map and no-location
	    // queries test for that. The address is written only when one is stored.
	    if (null != container.getLocation())
	    {
	    	values.put(COLUMN_LATITUDE, container.getLocation().getLatitude());
    	    values.put(COLUMN_LONGITUDE, container.getLocation().getLongitude());
    	    if (null != container.getLocation().getStoredAddress())
    	    {
    	    	values.put(COLUMN_ADDRESS, container.getLocation().getStoredAddress());
    	    }
	    }

	    // The row ID returned by insertOrThrow becomes the DBBeer's ID.
	    return BeerFactory.createDBBeer(Database.getInstance().insertOrThrow(TABLE_NAME, null, values), container);
	}

    /**
     * Rewrites every row of the drink in one transaction with the drink's current description and
     * returns true when at least one row matched its ID. drink_id and drink_grp are not part of
     * the update, so the rows stay in their group. The location columns are left as stored. An
     * empty row list changes nothing and returns false.
     */
    public static boolean updateDrink(IDBDrink drink)
    {
        boolean res = false;
        Database db = Database.getInstance();
        db.beginTransaction();
        try
        {
        	String desc = drink.drinkGetDetails().getDrinkDesc();
        	Iterator<IDBBeer> itBeer = drink.drinkGetDBBeerList().iterDBBeer().iterator();
        	while(itBeer.hasNext())
        	{
        		// OR-accumulates the results: with three rows of which two still exist, the result
        		// is true.
        		res |= updateBeerInternal(itBeer.next(), desc);
        	}
       		db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
        db.close();
        return res;
    }

    /**
     * Single-row update outside any transaction. drink_desc is overwritten with
     * INVALID_DRINK_DESC, and the database is not closed here.
     */
    public static boolean updateBeer(IDBBeer beer)
    {
        return updateBeerInternal(beer, INVALID_DRINK_DESC);
    }

	/**
	 * Recomputes the same date-derived columns as insertBeer, so both methods must change together
	 * if the derivation changes. Returns true when a row with the beer's ID existed.
	 */
	private static boolean updateBeerInternal(IDBBeer beer, String desc)
    {
		Date date = beer.getDate().getDate();
		Calendar c = Calendar.getInstance();
		c.setTime(date);

        ContentValues values = new ContentValues();
	    values.put(COLUMN_DATE, DBDate.valueOf(date));
	    values.put(COLUMN_VOLUME, beer.getVolume().getID());
	    values.put(COLUMN_DETAILS, beer.getDetails().getID());
	    values.put(COLUMN_PUB, beer.getPub().getID());
	    values.put(COLUMN_DRINK_DESC, desc);
	    values.put(COLUMN_WEEK_DAY, c.get(Calendar.DAY_OF_WEEK));
	    values.put(COLUMN_TIME, DBTime.valueOf(c));
	    values.put(COLUMN_DAY, DateConverter.getEpochDays(date));
	    c.add(Calendar.HOUR, -6);
	    values.put(COLUMN_BEER_DAY, DateConverter.getEpochDays(c.getTime()));
	    values.put(COLUMN_BEER_WEEK_DAY, c.get(Calendar.DAY_OF_WEEK));
	    int updCount = Database.getInstance().update(TABLE_NAME, values, WHERE_ID, new String[] { Long.toString(beer.getID()) });
        return (updCount > 0);
    }

    /**
     * Deletes every row of the drink in one transaction and returns true only when each delete
     * removed a row; an empty list returns true. A row that is already gone makes the result
     * false, but it does not stop the other rows from being deleted and committed.
     */
    public static boolean deleteDrink(IDBDrink drink)
    {
        boolean res = true;
        Database db = Database.getInstance();
        db.beginTransaction();
        try
        {
        	Iterator<IDBBeer> it = drink.drinkGetDBBeerList().iterDBBeer().iterator();
	    	while(it.hasNext())
	    	{
	    		// The compound &= always evaluates deleteBeerInternal, so a false result so far
	    		// does not skip the remaining deletes.
	    		res &= deleteBeerInternal(it.next());
	    	}
       		db.setTransactionSuccessful();
        }
        finally
        {
            db.endTransaction();
        }
        db.close();
        return res;
    }

    /**
     * Deletes a single row outside any transaction and leaves the database open; the other rows of
     * its drink remain.
     */
    public static boolean deleteBeer(IDBBeer beer)
    {
        return deleteBeerInternal(beer);
    }

	private static boolean deleteBeerInternal(IDBBeer beer) {
        int delCount = Database.getInstance().delete(TABLE_NAME, WHERE_ID, new String[] { Long.toString(beer.getID()) });
        return (delCount > 0);
	}

    /**
     * Overload that collects into a new empty list.
     */
    IDBDrinkList getDrinksWithDate(Date convertedDate)
    {
    	IDBDrinkList result = DrinkFactory.createEmptyDBDrinkList();
    	getDrinksWithDate(result, convertedDate);
    	return result;
    }

    /**
     * Fills drinkList with the drinks of one beer day, oldest first, merging rows into drinks
     * while reading. The range runs from the beer-day midnight of convertedDate to the next one,
     * and convertFromBeerDay turns each end into a real timestamp.
     */
    public void getDrinksWithDate(IDBDrinkList drinkList, Date convertedDate)
    {
    	// Both ends come from convertedDate's day. The query's upper bound is exclusive, so a row
    	// at the start of the next day is left for that day.
    	Date beerStartMidnight = DateConverter.getMidnight(convertedDate);
    	Date dateStart = DateConverter.convertFromBeerDay(mCtx, beerStartMidnight);
    	Date beerEndMidnight = DateConverter.getNextMidnight(convertedDate);
    	Date dateEnd = DateConverter.convertFromBeerDay(mCtx, beerEndMidnight);
    	IDBBeerList bufferedDrinkList = null;
    	IDrinkDetails.EDrinkType bufferedDrinkType = null;
		Integer bufferedDrinkGrp = null;
		String bufferedDrinkDesc = null;
		try (Database db = Database.getInstance())
		{
			// The offsets count the pub and details columns from the other drivers'
			// CLASS_FIELDS_ARRAY lengths. The columns listed for pub and beerdetails in the SQL
			// must therefore match those arrays in number and order. With four pub entries and six
			// details entries, details start at 12 and volume at 18.
			final int pubsNumCols = PubDBDriver.CLASS_FIELDS_ARRAY.length;
			final int detailsNumCols = BeerDetailsDBDriver.CLASS_FIELDS_ARRAY.length;
			// pub columns start at index 8, details and volume columns follow
			final int detailsStartCol = 8 + pubsNumCols;
			final int volumeStartCol = detailsStartCol + detailsNumCols;

			// Volume is joined twice: volume_c is the row's own volume, and volume_p, through a
			// left join, is its parent when parent_link is set, so undivided volumes still appear
			// with a null parent name. The inner joins drop rows whose pub, volume or details row
			// no longer exists. Ordering by date and then drink_grp keeps the parts of one drink
			// next to each other, because insertDrink stamps all of them with the same date.
			try (Cursor c = db.rawQuery(
					"SELECT " +
						TC_ID + ", " +
						TC_DATE + ", " +
						TC_DRINK_ID + ", " +
						TC_DRINK_GRP + ", " +
						TC_DRINK_DESC + ", " +
						TC_LATITUDE + ", " +
						TC_LONGITUDE + ", " +
						TC_ADDRESS +
						", pub.id, pub.type, pub.name, pub.note" +
						", beerdetails.id, beerdetails.brewery, beerdetails.grade, beerdetails.color, beerdetails.name, beerdetails.note" +
						", volume_c.id, volume_c.name, volume_c.volume, volume_c.division_factor, volume_c.parent_link" +
						", volume_p.name" +
						" FROM " + TABLE_NAME +
						" JOIN pub ON " + TC_PUB + "=pub.id" +
						" JOIN volume volume_c ON " + TC_VOLUME + "=volume_c.id" +
						" LEFT OUTER JOIN volume volume_p ON volume_c.parent_link=volume_p.id" +
						" JOIN beerdetails ON " + TC_DETAILS + "=beerdetails.id" +
						" WHERE (" + WHERE_DAY + ")" +
						" ORDER BY " + ORDER_BY_DATE + ", " + ORDER_BY_DRINK_GRP,
					new String[] {
							String.valueOf(DBDate.valueOf(dateStart)),
							String.valueOf(DBDate.valueOf(dateEnd)) })) {
				while(c.moveToNext())
				{
					Integer drinkId = c.isNull(2) ? null : c.getInt(2);
					Integer drinkGrp = c.isNull(3) ? null : c.getInt(3);
					String drinkDesc = c.getString(4);
					// Starts a new drink unless this row continues the buffered one. Continuing
					// requires that the buffered type is not DRINK_TYPE_BEER, that drink_id is
					// non-null and equals the buffered type's value, and that drink_grp is the
					// same. Two adjacent rows with the same non-beer drink_id and drink_grp 7
					// become one drink, and a following row with drink_grp 8 starts another. Rows
					// of the beer type never merge.
					if ((null == bufferedDrinkType)
							|| (bufferedDrinkType.equals(IDrinkDetails.EDrinkType.DRINK_TYPE_BEER))
							|| (null == drinkId)
							|| (!drinkId.equals(bufferedDrinkType.getValue()))
							|| ((null == drinkGrp) && (null != bufferedDrinkGrp))
							|| (!drinkGrp.equals(bufferedDrinkGrp)))
					{
						// Flushes the finished group before the buffer is replaced. A null result
						// from the factory is skipped, so those rows never reach drinkList.
						if (null != bufferedDrinkList)
						{
							IDBDrink dbdrink = DrinkFactory.createDBDrinkFromDescAndList(bufferedDrinkDesc, bufferedDrinkList);
							if (null != dbdrink)
							{
								drinkList.appendExistingDrink(dbdrink);
							}
						}
						bufferedDrinkList = BeerFactory.createDBBeerList();
						bufferedDrinkType = IDrinkDetails.EDrinkType.fromInteger(drinkId);
						bufferedDrinkGrp = drinkGrp;
						bufferedDrinkDesc = drinkDesc;
					}
					// Every row joins the current buffer, including the row that just opened it.
					// In this SELECT, latitude starts at 5 and pub at 8.
					bufferedDrinkList.appendExistingBeer(getBeerFromCursorWithVolumeJoin(c, COLUMN_IDX_ID, COLUMN_IDX_DATE, 5, 8, detailsStartCol, volumeStartCol));
				}
			}
			// The last group has no following row to trigger its flush, so it is appended here.
			// With no rows, the buffer is still null and drinkList is left unchanged.
			if (null != bufferedDrinkList)
			{
				IDBDrink dbdrink = DrinkFactory.createDBDrinkFromDescAndList(bufferedDrinkDesc, bufferedDrinkList);
				if (null != dbdrink)
				{
					drinkList.appendExistingDrink(dbdrink);
				}
			}
		}
    }

    /**
     * Returns the most recent drink, or null when the table has no joinable rows. Only the two
     * newest rows are read, newest first, so a drink with more than two parts comes back with at
     * most two of them. A row with a null drink_grp ends the scan at once. A row that does not
     * continue the buffered group replaces the buffer instead of flushing it, so the result is
     * built from whichever group is buffered when the loop ends.
     */
    public IDBDrink getLastDrink()
    {
    	IDBDrink result = null;
    	IDBBeerList bufferedDrinkList = null;
    	IDrinkDetails.EDrinkType bufferedDrinkType = null;
		Integer bufferedDrinkGrp = null;
		String bufferedDrinkDesc = null;
		// Same SELECT layout as getDrinksWithDate, so the same offsets apply.
		final int pubsNumCols = PubDBDriver.CLASS_FIELDS_ARRAY.length;
		final int detailsNumCols = BeerDetailsDBDriver.CLASS_FIELDS_ARRAY.length;
		final int detailsStartCol = 8 + pubsNumCols;
		final int volumeStartCol = detailsStartCol + detailsNumCols;

    	try (Database db = Database.getInstance())
    	{
    	try (Cursor c = db.rawQuery(
    			"SELECT " +
    					TC_ID + ", " +
						TC_DATE + ", " +
						TC_DRINK_ID + ", " +
						TC_DRINK_GRP + ", " +
						TC_DRINK_DESC + ", " +
						TC_LATITUDE + ", " +
						TC_LONGITUDE + ", " +
						TC_ADDRESS +
						", pub.id, pub.type, pub.name, pub.note" +
						", beerdetails.id, beerdetails.brewery, beerdetails.grade, beerdetails.color, beerdetails.name, beerdetails.note" +
						", volume_c.id, volume_c.name, volume_c.volume, volume_c.division_factor, volume_c.parent_link" +
						", volume_p.name" +
				" FROM " + TABLE_NAME +
				" JOIN pub ON " + TC_PUB + "=pub.id" +
				" JOIN volume volume_c ON " + TC_VOLUME + "=volume_c.id" +
				" LEFT OUTER JOIN volume volume_p ON volume_c.parent_link=volume_p.id" +
				" JOIN beerdetails ON " + TC_DETAILS + "=beerdetails.id" +
				" ORDER BY " + ORDER_BY_DATE_DESC + ", " + ORDER_BY_DRINK_GRP +
				" LIMIT " + 2, null)) {
		    while(c.moveToNext())
		    {
				Integer drinkId = c.isNull(2) ? null : c.getInt(2);
				Integer drinkGrp = c.isNull(3) ? null : c.getInt(3);
				String drinkDesc = c.getString(4);
				// Unlike getDrinksWithDate, any null drink_grp opens a new group here, even when
				// the buffered group is also null.
				if ((null == bufferedDrinkType)
						|| (bufferedDrinkType.equals(IDrinkDetails.EDrinkType.DRINK_TYPE_BEER))
						|| (null == drinkId)
						|| (!drinkId.equals(bufferedDrinkType.getValue()))
						|| (null == drinkGrp)
						|| (!drinkGrp.equals(bufferedDrinkGrp)))
				{
					bufferedDrinkList = BeerFactory.createDBBeerList();
					bufferedDrinkType = IDrinkDetails.EDrinkType.fromInteger(drinkId);
					bufferedDrinkGrp = drinkGrp;
					bufferedDrinkDesc = drinkDesc;
				}
				bufferedDrinkList.appendExistingBeer(getBeerFromCursorWithVolumeJoin(c, COLUMN_IDX_ID, COLUMN_IDX_DATE, 5, 8, detailsStartCol, volumeStartCol));
			    // An ungrouped row stands alone, so reading stops once it has been buffered.
			    if (null == drinkGrp)
			    {
					break;
			    }
		    }
    	}
    	}
		if (null != bufferedDrinkList)
		{
			result = DrinkFactory.createDBDrinkFromDescAndList(bufferedDrinkDesc, bufferedDrinkList);
		}
    	return result;
    }

    /**
     * Picks the description with the largest summed volume among the 40 newest rows at this pub.
     * When the pub has none, the same vote runs over the 40 newest rows at all other pubs. Returns
     * the empty string, never null, when both votes find nothing. The nesting of the try blocks
     * closes each cursor before the database.
     */
    static public String getFavouriteDrinkDescForPub(IPub pub)
    {
    	String result = null;
		try (Database db = Database.getInstance()) {
			try (Cursor c = queryFavouriteDrinkDescsForPubWithLimit(db, pub, true, FAVOURITE_BREWERY_LIMIT)) {
				if(c.moveToNext()) {
					result = c.getString(0);
				}
			}
			// This early return still closes the database through the enclosing try.
			if (null != result) {
				return result;
			}
			try (Cursor c = queryFavouriteDrinkDescsForPubWithLimit(db, pub, false, FAVOURITE_BREWERY_LIMIT)) {
				if(c.moveToNext()) {
					result = c.getString(0);
				}
			}
			if (null == result) {
				result = "";
			}
		}
        return result;
    }

    /**
     * All descriptions ordered by total volume across every row, largest first.
     */
    static public List<String> getFavouriteDrinkDescList()
    {
        List<String> drinkDescList = new LinkedList<>();

		Database db = Database.getInstance();
        Cursor c = queryFavouriteDrinkDescs(db);

		while(c.moveToNext()) {
            drinkDescList.add(c.getString(0));
        }
        c.close();

        db.close();
        return drinkDescList;
    }

    /**
     * Per-pub variant: the descriptions used at this pub, ordered by the volume drunk with each,
     * largest first.
     */
    static public List<String> getFavouriteDrinkDescListForPub(IPub pub)
    {
        List<String> drinkDescList = new LinkedList<>();
		try (Database db = Database.getInstance()) {
			try (Cursor c = queryFavouriteDrinkDescsForPub(db, pub)) {
				while(c.moveToNext()) {
					drinkDescList.add(c.getString(0));
				}
			}
		}
        return drinkDescList;
    }

	/**
	 * Each stored description once, in no defined order because the query has no ORDER BY. This
	 * includes the empty default and the INVALID marker when rows hold them.
	 */
	static public List<String> getAllDrinkDescList()
	{
        List<String> drinkDescList = new LinkedList<>();

		Database db = Database.getInstance();
        Cursor c = db.rawQuery("SELECT " + " DISTINCT " +
        					   TABLE_NAME + "." + COLUMN_DRINK_DESC +
                               " FROM " + TABLE_NAME, null);

		while(c.moveToNext()) {
            drinkDescList.add(c.getString(0));
        }
        c.close();

        db.close();
        return drinkDescList;
    }

	/**
	 * Returns the most used volume at this pub, reported as its parent volume when the stored one
	 * is a divided part, or null when the pub has no rows. Each volume's row count is divided by
	 * its division_factor (1 when null) before ranking. Six rows of a half volume with factor 2
	 * score 3 and lose to four rows of a full volume, which score 4. Grouping is by the stored
	 * volume, not by its parent, so halves and full measures are ranked separately.
	 */
	static public IVolume getFavouriteVolumeForPub(IPub pub)
	{
		IVolume result = null;
		try (Database db = Database.getInstance()) {
			try (Cursor c = db.rawQuery(
					"SELECT COALESCE(volume.parent_link, " + TC_VOLUME + ") " +
							"FROM " + TABLE_NAME + " " +
							"JOIN volume " +
							"ON " + TC_VOLUME + " = volume.id " +
							"WHERE " + TC_PUB + " = ? " +
							"GROUP BY " + TC_VOLUME + " " +
							"ORDER BY (COUNT(*) / COALESCE(volume.division_factor, 1)) DESC " +
							"LIMIT 1",
					new String[]{String.valueOf(pub.getID())})) {
				if (c.moveToNext()) {
					result = BeerVolumeDBDriver.getBeerVolumeByID(c.getLong(0));
				}
			}
		}
        return result;
    }

	/**
	 * Same ranking as getFavouriteVolumeForPub, limited to rows whose drink_desc equals drinkDesc;
	 * returns null when no row matches.
	 */
	static public IVolume getFavouriteVolumeForPubAndDrinkDesc(IPub pub, String drinkDesc)
	{
		IVolume result = null;
		try (Database db = Database.getInstance()) {
			try (Cursor c = db.rawQuery(
					"SELECT COALESCE(volume.parent_link, " + TC_VOLUME + ") " +
							"FROM " + TABLE_NAME + " " +
							"JOIN volume " +
							"ON " + TC_VOLUME + " = volume.id " +
							"WHERE (" + TC_PUB + " = ?) AND (" + TC_DRINK_DESC + " = ?) " +
							"GROUP BY " + TC_VOLUME + " " +
							"ORDER BY (COUNT(*) / COALESCE(volume.division_factor, 1)) DESC " +
							"LIMIT 1",
					new String[]{String.valueOf(pub.getID()), drinkDesc})) {
				if (c.moveToNext()) {
					result = BeerVolumeDBDriver.getBeerVolumeByID(c.getLong(0));
				}
			}
		}
		return result;
	}

    /**
     * Reassigns every row of oldPub to newPub in one UPDATE and returns how many rows moved; the
     * pub table itself is not touched.
     */
    static public int moveBeers(IPub oldPub, IPub newPub)
    {
		ContentValues values = new ContentValues();
		values.put(COLUMN_PUB, newPub.getID());

		try (Database db = Database.getInstance()) {
			int count = db.update(TABLE_NAME, values, WHERE_PUB, new String[]{Long.toString(oldPub.getID())});
			return count;
		}
    }

    /**
     * Map cluster item for one position and pub, carrying the volume summed there. isPub is true
     * when the pub type is 100, and the snippet is always empty.
     */
    static public class ClusterPosition implements ClusterItem
    {
		private final LatLng mPosition;
		private final String mTitle;
		private final String mSnippet;
		/**
		 * Volume summed over every row grouped at this position and pub.
		 */
		private final float mVolume;
		private final int mPubId;
        private final boolean mIsPub;

		ClusterPosition(LatLng position, float volume, String title, int pubId, boolean isPub) {
			mPosition = position;
			mTitle = title;
			mVolume = volume;
			mPubId = pubId;
			mIsPub = isPub;
			mSnippet = "";
		}

		@Override
		public LatLng getPosition() {
			return mPosition;
		}

		@Override
		public String getTitle() {
			return mTitle;
		}

		@Override
		public String getSnippet() {
			return mSnippet;
		}

		public float getVolume() {
			return mVolume;
		}

		public int getPubId() {
			return mPubId;
		}

		public boolean isPub() {
			return mIsPub;
		}
	}

	/**
	 * Result of a positions query: the cluster items, the bounds of all their positions and the
	 * sum of their volumes. mBounds stays null when the list is empty.
	 */
	static public class PositionInfo {
		List<ClusterPosition> mList;
		LatLngBounds mBounds;
		float mTotalVolume;

		PositionInfo() {
			mList = new ArrayList<>();
		}

		public List<ClusterPosition> getList() {
			return mList;
		}

		public LatLngBounds getBounds() {
			return mBounds;
		}

		public float getTotalVolume() {
			return mTotalVolume;
		}
	}

	/**
	 * Positions over the whole history, with no date filter.
	 */
	public PositionInfo getBeersPositions() {
		return getDateBeersPositions(null, null);
	}

	/**
	 * Positions for one calendar year, from the beer-day start of year up to, but not including,
	 * the start of year + 1.
	 */
	public PositionInfo getYearBeersPositions(int year) {
		BeerDay fromDate = DateConverter.getYearStart(year);
		BeerDay toDate = DateConverter.getYearStart(year + 1);
		return getDateBeersPositions(fromDate, toDate);
	}

	/**
	 * Groups rows by coordinate and pub and sums their volume. A row's own latitude and longitude
	 * win; when they are missing, COALESCE falls back to the coordinates of the note linked to the
	 * pub, and rows with neither are filtered out. The range filter applies only when both dates
	 * are non-null; otherwise the query spans all dates and the argument array stays empty to
	 * match. Unless the setting counts non-alcoholic drinks, rows with a beerdetails.grade of 0 or
	 * less are left out.
	 */
	private PositionInfo getDateBeersPositions(BeerDay fromDate, BeerDay toDate) {
		String additionalWhere = "";
		String[] additionalWhereArgs = new String[] {};
		if ((fromDate != null) && (toDate != null)) {
			additionalWhere = " AND (" + TC_DATE + " >= ?) AND (" + TC_DATE + " < ?)";
			Date dateStart = DateConverter.convertFromBeerDay(mCtx, fromDate);
			Date dateEnd = DateConverter.convertFromBeerDay(mCtx, toDate);
			additionalWhereArgs = new String[]{
					String.valueOf(DBDate.valueOf(dateStart)),
					String.valueOf(DBDate.valueOf(dateEnd))
			};
		}
		Settings settings = Settings.getInstance(mCtx);
		String nonalco = "";
		if (!settings.getCountNonAlco()) {
			nonalco = " AND (beerdetails.grade > 0)";
		}
		try (Database db = Database.getInstance()) {
			try (Cursor c = db.rawQuery(
					"SELECT " +
							"COALESCE(" + BeerDBDriver.TC_LATITUDE + ", note.latitude) AS lat, " +
							"COALESCE(" + BeerDBDriver.TC_LONGITUDE + ", note.longitude) AS lng, " +
							"pub.id, " +
							"pub.type, " +
							"pub.name, " +
							"SUM(volume.volume) " +
							"FROM " + BeerDBDriver.TABLE_NAME + " " +
							"JOIN pub " +
							"ON (" + BeerDBDriver.TC_PUB + " = pub.id) " +
							"JOIN beerdetails " +
							"ON (" + BeerDBDriver.TC_DETAILS + " = beerdetails.id) " +
							"JOIN volume " +
							"ON (" + BeerDBDriver.TC_VOLUME + " = volume.id) " +
							"LEFT JOIN note " +
							"ON (pub.note = note.id) " +
							"WHERE (lat IS NOT NULL) AND (lng IS NOT NULL)" +
							additionalWhere + nonalco + " " +
							"GROUP BY lat, lng, pub.id",
					additionalWhereArgs)) {
				PositionInfo res = new PositionInfo();
				LatLngBounds.Builder bounds = new LatLngBounds.Builder();
				while (c.moveToNext()) {
					double lat = c.getDouble(0);
					double lng = c.getDouble(1);
					int pubId = c.getInt(2);
					int pubType = c.getInt(3);
					String title = c.getString(4);
					float volume = c.getFloat(5);
					LatLng pos = new LatLng(lat, lng);
					// isPub is set from pub type 100, the same test getDatePubBeersWithoutLocation
					// applies.
					res.mList.add(new ClusterPosition(pos, volume, title, pubId, pubType == 100));
					bounds.include(pos);
					res.mTotalVolume += volume;
				}
				// LatLngBounds.Builder.build throws when no point was included, so bounds are
				// built only for a non-empty list.
				if (res.mList.size() > 0) {
					res.mBounds = bounds.build();
				}
				return res;
			}
		}
	}

	/**
	 * One pub of type 100 whose note has no location, with the volume drunk there and the latest
	 * visit date.
	 */
	public static class PubNoLocationInfo {
		private final IPub mPub;
		private final float mVolume;
		private final Date mLastVisit;

		PubNoLocationInfo(IPub pub, float volume, Date lastVisit) {
			mPub = pub;
			mVolume = volume;
			mLastVisit = lastVisit;
		}

		public IPub getPub() {
			return mPub;
		}

		public float getVolume() {
			return mVolume;
		}

		public Date getLastVisit() {
			return mLastVisit;
		}
	}

	public List<PubNoLocationInfo> getPubBeersWithoutLocation() {
		return getDatePubBeersWithoutLocation(null, null);
	}

	public List<PubNoLocationInfo> getYearPubBeersWithoutLocation(int year) {
		BeerDay fromDate = DateConverter.getYearStart(year);
		BeerDay toDate = DateConverter.getYearStart(year + 1);
		return getDatePubBeersWithoutLocation(fromDate, toDate);
	}

	/**
	 * Lists pubs of type 100 whose note has no latitude. This includes pubs with no note at all,
	 * because the left join then leaves note.latitude null. Each pub's volume is summed and its
	 * newest date kept, and pubs come largest volume first. The date and non-alcoholic filters
	 * work as in getDateBeersPositions.
	 */
	private List<PubNoLocationInfo> getDatePubBeersWithoutLocation(BeerDay fromDate, BeerDay toDate) {
		String additionalWhere = "";
		String[] additionalWhereArgs = new String[] {};
		if ((fromDate != null) && (toDate != null)) {
			additionalWhere = " AND (" + TC_DATE + " >= ?) AND (" + TC_DATE + " < ?)";
			Date dateStart = DateConverter.convertFromBeerDay(mCtx, fromDate);
			Date dateEnd = DateConverter.convertFromBeerDay(mCtx, toDate);
			additionalWhereArgs = new String[]{
					String.valueOf(DBDate.valueOf(dateStart)),
					String.valueOf(DBDate.valueOf(dateEnd))
			};
		}
		Settings settings = Settings.getInstance(mCtx);
		String nonalco = "";
		if (!settings.getCountNonAlco()) {
			nonalco = " AND (beerdetails.grade > 0)";
		}
		try (Database db = Database.getInstance()) {
			try (Cursor c = db.rawQuery(
					"SELECT " +
							"SUM(volume.volume) AS sumvol, " +
							"MAX(" + BeerDBDriver.TC_DATE + ") AS lastvisit, " +
							"pub.id, " +
							"pub.type, " +
							"pub.name, " +
							"pub.note " +
							"FROM " + BeerDBDriver.TABLE_NAME + " " +
							"JOIN pub " +
							"ON (" + BeerDBDriver.TC_PUB + " = pub.id) " +
							"JOIN beerdetails " +
							"ON (" + BeerDBDriver.TC_DETAILS + " = beerdetails.id) " +
							"JOIN volume " +
							"ON (" + BeerDBDriver.TC_VOLUME + " = volume.id) " +
							"LEFT JOIN note " +
							"ON (pub.note = note.id) " +
							"WHERE (pub.type = 100) " +
							"AND (note.latitude IS NULL)" +
							additionalWhere + nonalco + " " +
							"GROUP BY pub.id " +
							"ORDER BY sumvol DESC",
					additionalWhereArgs)) {
				List<PubNoLocationInfo> res = new ArrayList<>();
				while (c.moveToNext()) {
					// getPubFromCursor reads the pub from index 2 onward, where the SELECT places
					// pub.id, type, name and note.
					IPub pub = PubDBDriver.getPubFromCursor(c, 2);
					float volume = c.getFloat(0);
					Date lastVisit = DBDate.valueOf(c.getLong(1));

					res.add(new PubNoLocationInfo(pub, volume, lastVisit));
				}
				return res;
			}
		}
	}

	public void getBottleBeersWithoutLocation(IDBDrinkList drinkList) {
		getDateBottleBeersWithoutLocation(drinkList, null, null);
	}

	public void getYearBottleBeersWithoutLocation(IDBDrinkList drinkList, int year) {
		BeerDay fromDate = DateConverter.getYearStart(year);
		BeerDay toDate = DateConverter.getYearStart(year + 1);
		getDateBottleBeersWithoutLocation(drinkList, fromDate, toDate);
	}

	/**
	 * Fills drinkList with drinks at pubs whose type is not 100 and whose rows have no latitude of
	 * their own, newest first. Adjacent rows are merged into drinks by the same rule as
	 * getDrinksWithDate. Parts of one drink share a date, which keeps them adjacent under this
	 * date-only ordering.
	 */
	private void getDateBottleBeersWithoutLocation(IDBDrinkList drinkList, BeerDay fromDate, BeerDay toDate) {
		IDBBeerList bufferedDrinkList = null;
		IDrinkDetails.EDrinkType bufferedDrinkType = null;
		Integer bufferedDrinkGrp = null;
		String bufferedDrinkDesc = null;
		// Same SELECT layout as getDrinksWithDate, so the same offsets and cursor positions apply.
		final int pubsNumCols = PubDBDriver.CLASS_FIELDS_ARRAY.length;
		final int detailsNumCols = BeerDetailsDBDriver.CLASS_FIELDS_ARRAY.length;
		final int detailsStartCol = 8 + pubsNumCols;
		final int volumeStartCol = detailsStartCol + detailsNumCols;
		String additionalWhere = "";
		String[] additionalWhereArgs = new String[] {};
		if ((fromDate != null) && (toDate != null)) {
			additionalWhere = " AND (" + TC_DATE + " >= ?) AND (" + TC_DATE + " < ?)";
			Date dateStart = DateConverter.convertFromBeerDay(mCtx, fromDate);
			Date dateEnd = DateConverter.convertFromBeerDay(mCtx, toDate);
			additionalWhereArgs = new String[]{
					String.valueOf(DBDate.valueOf(dateStart)),
					String.valueOf(DBDate.valueOf(dateEnd))
			};
		}
		Settings settings = Settings.getInstance(mCtx);
		String nonalco = "";
		if (!settings.getCountNonAlco()) {
			nonalco = " AND (beerdetails.grade > 0)";
		}
		try (Database db = Database.getInstance())
		{
			try (Cursor c = db.rawQuery(
					"SELECT " +
							TC_ID + ", " +
							TC_DATE + ", " +
							TC_DRINK_ID + ", " +
							TC_DRINK_GRP + ", " +
							TC_DRINK_DESC + ", " +
							TC_LATITUDE + ", " +
							TC_LONGITUDE + ", " +
							TC_ADDRESS +
							", pub.id, pub.type, pub.name, pub.note" +
							", beerdetails.id, beerdetails.brewery, beerdetails.grade, beerdetails.color, beerdetails.name, beerdetails.note" +
							", volume_c.id, volume_c.name, volume_c.volume, volume_c.division_factor, volume_c.parent_link" +
							", volume_p.name" +
							" FROM " + TABLE_NAME +
							" JOIN pub" +
							" ON (" + TC_PUB + " = pub.id) " +
							"JOIN volume volume_c" +
							" ON " + TC_VOLUME + "=volume_c.id " +
							"LEFT OUTER JOIN volume volume_p" +
							" ON volume_c.parent_link=volume_p.id " +
							"JOIN beerdetails" +
							" ON (" + TC_DETAILS + " = beerdetails.id) " +
							"WHERE (pub.type <> 100) " +
							"AND (" + BeerDBDriver.TC_LATITUDE + " IS NULL)" +
							additionalWhere +
							nonalco +
							" ORDER BY " + ORDER_BY_DATE_DESC,
					additionalWhereArgs)) {
				while (c.moveToNext()) {
					Integer drinkId = c.isNull(2) ? null : c.getInt(2);
					Integer drinkGrp = c.isNull(3) ? null : c.getInt(3);
					String drinkDesc = c.getString(4);
					if ((null == bufferedDrinkType)
							|| (bufferedDrinkType.equals(IDrinkDetails.EDrinkType.DRINK_TYPE_BEER))
							|| (null == drinkId)
							|| (!drinkId.equals(bufferedDrinkType.getValue()))
							|| ((null == drinkGrp) && (null != bufferedDrinkGrp))
							|| (!drinkGrp.equals(bufferedDrinkGrp)))
					{
						if (null != bufferedDrinkList)
						{
							IDBDrink dbdrink = DrinkFactory.createDBDrinkFromDescAndList(bufferedDrinkDesc, bufferedDrinkList);
							if (null != dbdrink)
							{
								drinkList.appendExistingDrink(dbdrink);
							}
						}
						bufferedDrinkList = BeerFactory.createDBBeerList();
						bufferedDrinkType = IDrinkDetails.EDrinkType.fromInteger(drinkId);
						bufferedDrinkGrp = drinkGrp;
						bufferedDrinkDesc = drinkDesc;
					}
					bufferedDrinkList.appendExistingBeer(getBeerFromCursorWithVolumeJoin(c, COLUMN_IDX_ID, COLUMN_IDX_DATE, 5, 8, detailsStartCol, volumeStartCol));
				}
				// Flushes the last buffered group once the cursor is exhausted.
				if (null != bufferedDrinkList)
				{
					IDBDrink dbdrink = DrinkFactory.createDBDrinkFromDescAndList(bufferedDrinkDesc, bufferedDrinkList);
					if (null != dbdrink)
					{
						drinkList.appendExistingDrink(dbdrink);
					}
				}
			}
		}
	}

	/**
	 * Returns the newest row date, counting only rows with grade > 0 unless non-alcoholic drinks
	 * are counted. Returns null when no row qualifies, and also when the stored date value is 0.
	 */
	public IBeerDate getLastBeerDate()
	{
		long maxDate = 0;
		Database db = Database.getInstance();
		// Both branches end before ORDER BY, so the shared ordering and LIMIT 1 apply to either
		// one.
		Cursor c = db.rawQuery((Settings.getInstance(mCtx).getCountNonAlco() ?
				"SELECT " +
					COLUMN_DATE +
				" FROM " + TABLE_NAME + " " +
				"JOIN beerdetails" +
				" ON " + TC_DETAILS + "=beerdetails.id"
				: "SELECT " + COLUMN_DATE + " " +
				  "FROM " + TABLE_NAME + " " +
				  "JOIN beerdetails ON " + TC_DETAILS + "=beerdetails.id" +
	                         " WHERE (beerdetails.grade > 0)") +
                          " ORDER BY " + ORDER_BY_DATE_DESC +
						  " LIMIT 1", null);
	    if(c.moveToNext())
	    {
	    	maxDate = c.getLong(0);
	    }
	    c.close();
	    db.close();
	    if (0 != maxDate)
	    {
	    	return BeerDateFactory.createSpecificDate(DBDate.valueOf(maxDate));
	    }
	    return null;
	}

	// CSV data rows, one per beer day, pub and beer details

	static public class CSVData	{
		private Date mDate;
		private float mBeerCount;
		private long mPubID;
		private String mPubName;
		private long mBeerDetailsID;
		private long mMCID;

	    CSVData(Date date, float beerCount, long pubID, String pubName, long beerDetailsID, long MCID)
	    {
	    	reinitialize(date, beerCount, pubID, pubName, beerDetailsID, MCID);
	    }

	    /**
	     * Overwrites all fields in place, so one object serves the whole export.
	     */
	    void reinitialize(Date date, float beerCount, long pubID, String pubName, long beerDetailsID, long MCID)
	    {
	    	mDate = date;
	    	mBeerCount = beerCount;
	    	mPubName = pubName;
	    	mPubID = pubID;
	    	mBeerDetailsID = beerDetailsID;
	    	mMCID = MCID;
	    }

	    public Date getDate() {
			return mDate;
		}

		public float getBeerCount() {
			return mBeerCount;
		}

		public long getPubID() {
			return mPubID;
		}

		public String getPubName() {
			return mPubName;
		}

		public long getBeerDetailsID() {
			return mBeerDetailsID;
		}

		public long getMCID() {
			return mMCID;
		}
	}

	/**
	 * Milliseconds between BeerDay.fromDate(now) and now, computed once per call. getCSVData adds
	 * this offset to every date before dividing by the day length, so the day buckets follow that
	 * boundary rather than midnight.
	 */
	long getDayBeerDBDateDiff() {
		Date now = new Date();
		BeerDay day = BeerDay.fromDate(mCtx, now);
		return day.getTime() - now.getTime();
	}

	/**
	 * Descriptions ranked by total volume across all rows; the caller closes the cursor.
	 */
	static private Cursor queryFavouriteDrinkDescs(Database db) {
		return db.rawQuery("SELECT " + TC_DRINK_DESC +
								" FROM " + TABLE_NAME +
								" JOIN volume" +
								" ON " + TC_VOLUME + " = volume.id" +
								" GROUP BY " + TC_DRINK_DESC +
								" ORDER BY SUM(volume.volume) DESC",
							  null);
	}

	/**
	 * Same ranking restricted to one pub through a bound argument.
	 */
	static private Cursor queryFavouriteDrinkDescsForPub(Database db, IPub pub) {
		return db.rawQuery("SELECT " + TC_DRINK_DESC +
						" FROM " + TABLE_NAME +
						" JOIN volume" +
						" ON " + TC_VOLUME + " = volume.id" +
						" WHERE " + TC_PUB + " = ?" +
						" GROUP BY " + TC_DRINK_DESC +
						" ORDER BY SUM(volume.volume) DESC",
					new String[] {String.valueOf(pub.getID())});
	}

	/**
	 * Votes over recent history only. The subquery takes the newest limit rows at the pub (equals
	 * true) or at every other pub (equals false), and the outer query ranks their descriptions by
	 * summed volume. With limit 40 and a pub holding 50 rows, the 10 oldest do not count. The
	 * arguments are bound in placeholder order: the pub ID first, then the limit.
	 */
	static private Cursor queryFavouriteDrinkDescsForPubWithLimit(Database db, IPub pub, boolean equals, int limit) {
		return db.rawQuery("SELECT subq_drink_desc " +
						"FROM (" +
						"SELECT " + TC_DRINK_DESC + " AS subq_drink_desc, volume.volume AS subq_volume " +
						"FROM " + TABLE_NAME + " " +
						"JOIN volume " +
						"ON " + TC_VOLUME + " = volume.id " +
						"WHERE " + TC_PUB + (equals ? " = ?" : " <> ?") + " " +
						"ORDER BY " + TC_DATE + " DESC " +
						"LIMIT ?" +
						") " +
						"GROUP BY subq_drink_desc " +
						"ORDER BY SUM(subq_volume) DESC",
				new String[] {String.valueOf(pub.getID()), String.valueOf(limit)});
	}

	/**
	 * Parses text dates of the form year-month-day hour:minute:second, as upgrade3To4 finds them,
	 * into a Date in the default time zone. Seconds are parsed as a float and truncated, so
	 * 20:15:07.9 becomes 20:15:07. The month is lowered by one because Calendar months start at 0.
	 * A string without a space, or with fewer parts, throws.
	 */
	static private Date DB3DateToDate(String DB3Date){
		String[] datetime = DB3Date.split(" ");
		String[] date = datetime[0].split("-");
		int year = Integer.parseInt (date[0]);
		int month = Integer.parseInt (date[1]);
		int day = Integer.parseInt (date[2]);
		String[] time = datetime[1].split(":");
		int hour = Integer.parseInt (time[0]);
		int minute = Integer.parseInt (time[1]);
		int second = (int) Float.parseFloat(time[2]);
		Calendar c = Calendar.getInstance();
		c.set(year, month - 1, day, hour, minute, second);
		return c.getTime();
	}

	/**
	 * Creates the beer table with its indexes for a new database and upgrades older ones. upgrade
	 * runs every step whose target lies above oldVersion, in order, so a database at version 8
	 * passes through the steps to 9, 10, 11 and 14. No step is named for 5 to 6 or for 11 to 13,
	 * and newVersion is not consulted.
	 */
	static class Updater implements IDBUpdater {
		/**
		 * View created by upgrade2To3 and dropped again by upgrade3To4.
		 */
		private static final String DB3_VIEW_BEERDAY_NAME = "BeerDayBeer";

		/**
		 * Copies of the outer names with the same values, so the DDL strings can use them
		 * unqualified.
		 */
		private static final String TABLE_NAME = BeerDBDriver.TABLE_NAME;
		private static final String COLUMN_ID = BeerDBDriver.COLUMN_ID;
		private static final String COLUMN_DATE = BeerDBDriver.COLUMN_DATE;
		private static final String COLUMN_VOLUME = BeerDBDriver.COLUMN_VOLUME;
		private static final String COLUMN_PUB = BeerDBDriver.COLUMN_PUB;
		private static final String COLUMN_DETAILS = BeerDBDriver.COLUMN_DETAILS;

		/**
		 * Full current schema for a fresh database. It must equal what the upgrade chain produces
		 * from older databases, since createTables and upgrade are separate paths to the same
		 * table. drink_id and drink_grp are nullable because ungrouped rows keep them null.
		 */
		private static final String CREATE_TABLE =
				"CREATE TABLE " +
				TABLE_NAME + " (" +
				COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
				COLUMN_DATE + " INTEGER NOT NULL," +
				COLUMN_VOLUME + " INTEGER NOT NULL," +
				COLUMN_PUB + " INTEGER NOT NULL," +
				COLUMN_DETAILS + " INTEGER NOT NULL," +
				BeerDBDriver.COLUMN_DRINK_ID + " INTEGER," +
				BeerDBDriver.COLUMN_DRINK_GRP + " INTEGER," +
				BeerDBDriver.COLUMN_DRINK_DESC + " TEXT NOT NULL DEFAULT ''," +
				BeerDBDriver.COLUMN_WEEK_DAY + " INTEGER NOT NULL DEFAULT 0," +
				BeerDBDriver.COLUMN_TIME + " INTEGER NOT NULL DEFAULT 0," +
				BeerDBDriver.COLUMN_DAY + " INTEGER NOT NULL DEFAULT 0," +
				BeerDBDriver.COLUMN_BEER_DAY + " INTEGER NOT NULL DEFAULT 0," +
				BeerDBDriver.COLUMN_BEER_WEEK_DAY + " INTEGER NOT NULL DEFAULT 0," +
				COLUMN_NOTE + " INTEGER REFERENCES note(id) ON DELETE SET NULL," +
				COLUMN_LATITUDE + " REAL," +
				COLUMN_LONGITUDE + " REAL," +
				COLUMN_ADDRESS + " TEXT" +
				")";

		/**
		 * Index names are prefixed with the table name. The DB7_ names below are the short forms
		 * that upgrade3To4 creates and upgrade7To8 replaces.
		 */
		private static final String ID_INDEX_NAME = TABLE_NAME + "_" + COLUMN_ID + "_index";
		private static final String CREATE_ID_INDEX = "CREATE INDEX " + ID_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_ID + ");";

		private static final String DATE_INDEX_NAME = TABLE_NAME + "_" + COLUMN_DATE + "_index";
		private static final String CREATE_DATE_INDEX = "CREATE INDEX " + DATE_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_DATE + ");";

		private static final String PUB_INDEX_NAME = TABLE_NAME + "_" + COLUMN_PUB + "_index";
		private static final String CREATE_PUB_INDEX = "CREATE INDEX " + PUB_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_PUB + ");";

		private static final String VOLUME_INDEX_NAME = TABLE_NAME + "_" + COLUMN_VOLUME + "_index";
		private static final String CREATE_VOLUME_INDEX = "CREATE INDEX " + VOLUME_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_VOLUME + ");";

		private static final String DETAILS_INDEX_NAME = TABLE_NAME + "_" + COLUMN_DETAILS + "_index";
		private static final String CREATE_DETAILS_INDEX = "CREATE INDEX " + DETAILS_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_DETAILS + ");";

		private static final String DRINK_GRP_INDEX_NAME = TABLE_NAME + "_" + BeerDBDriver.COLUMN_DRINK_GRP + "_index";
		private static final String CREATE_DRINK_GRP_INDEX = "CREATE INDEX " + DRINK_GRP_INDEX_NAME + " ON " + TABLE_NAME + "(" + BeerDBDriver.COLUMN_DRINK_GRP + ");";

		private static final String DATE_DRINK_GRP_INDEX_NAME = TABLE_NAME + "_" + TABLE_NAME + "_" + COLUMN_DATE + "_" + BeerDBDriver.COLUMN_DRINK_GRP + "_index";
		private static final String CREATE_DATE_DRINK_GRP_INDEX = "CREATE INDEX " + DATE_DRINK_GRP_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_DATE + ", " + BeerDBDriver.COLUMN_DRINK_GRP + ");";

		private static final String PUB_VOLUME_INDEX_NAME = TABLE_NAME + "_" + COLUMN_PUB + "_" + COLUMN_VOLUME + "_index";
		private static final String CREATE_PUB_VOLUME_INDEX = "CREATE INDEX " + PUB_VOLUME_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_PUB + ", " + COLUMN_VOLUME + ");";

		private static final String PUB_DRINK_DESC_INDEX_NAME = TABLE_NAME + "_" + COLUMN_PUB + "_" + BeerDBDriver.COLUMN_DRINK_DESC + "_index";
		private static final String CREATE_PUB_DRINK_DESC_INDEX = "CREATE INDEX " + PUB_DRINK_DESC_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_PUB + ", " + BeerDBDriver.COLUMN_DRINK_DESC + ");";

		private static final String PUB_DATE_INDEX_NAME = TABLE_NAME + "_" + COLUMN_PUB + "_" + COLUMN_DATE + "_index";
		private static final String CREATE_PUB_DATE_INDEX = "CREATE INDEX " + PUB_DATE_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_PUB + ", " +  COLUMN_DATE + ");";

		private static final String DETAILS_VOLUME_INDEX_NAME = TABLE_NAME + "_" + COLUMN_DETAILS + "_" + COLUMN_VOLUME + "_index";
		private static final String CREATE_DETAILS_VOLUME_INDEX = "CREATE INDEX " + DETAILS_VOLUME_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_DETAILS + ", " + COLUMN_VOLUME + ");";

		private static final String DAY_INDEX_NAME = TABLE_NAME + "_" + COLUMN_DAY + "_index";
		private static final String CREATE_DAY_INDEX = "CREATE INDEX " + DAY_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_DAY + ");";

		private static final String BEER_DAY_INDEX_NAME = TABLE_NAME + "_" + COLUMN_BEER_DAY + "_index";
		private static final String CREATE_BEER_DAY_INDEX = "CREATE INDEX " + BEER_DAY_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_BEER_DAY + ");";

		private static final String DB7_DETAILS_INDEX_NAME = "details_index";
		private static final String DB7_CREATE_DETAILS_INDEX = "CREATE INDEX " + DB7_DETAILS_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_DETAILS + ");";

		private static final String DB7_PUB_INDEX_NAME = "pub_index";
		private static final String DB7_CREATE_PUB_INDEX = "CREATE INDEX " + DB7_PUB_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_PUB + ");";

		private static final String DB7_VOLUME_INDEX_NAME = "volume_index";
		private static final String DB7_CREATE_VOLUME_INDEX = "CREATE INDEX " + DB7_VOLUME_INDEX_NAME + " ON " + TABLE_NAME + "(" + COLUMN_VOLUME + ");";

		/**
		 * Used directly rather than through Database.getInstance, since the updater works on the
		 * connection it is handed.
		 */
		private final SQLiteDatabase mDatabase;

		Updater(SQLiteDatabase db) {
			mDatabase = db;
		}

		/**
		 * The table must exist before any index on it is created.
		 */
		public void createTables()
	    {
	        mDatabase.execSQL(CREATE_TABLE);
	        mDatabase.execSQL(CREATE_ID_INDEX);
	        mDatabase.execSQL(CREATE_DATE_INDEX);
	        mDatabase.execSQL(CREATE_PUB_INDEX);
	        mDatabase.execSQL(CREATE_VOLUME_INDEX);
	        mDatabase.execSQL(CREATE_DETAILS_INDEX);
	        mDatabase.execSQL(CREATE_DRINK_GRP_INDEX);
	        mDatabase.execSQL(CREATE_DATE_DRINK_GRP_INDEX);
	        mDatabase.execSQL(CREATE_PUB_VOLUME_INDEX);
	        mDatabase.execSQL(CREATE_PUB_DRINK_DESC_INDEX);
	        mDatabase.execSQL(CREATE_PUB_DATE_INDEX);
	        mDatabase.execSQL(CREATE_DETAILS_VOLUME_INDEX);
	        mDatabase.execSQL(CREATE_DAY_INDEX);
	        mDatabase.execSQL(CREATE_BEER_DAY_INDEX);
	    }

	    /**
	     * Each check is a plain if, not else-if, so the steps accumulate. Reordering them would
	     * run a step against a schema it was not written for.
	     */
	    public void upgrade(int oldVersion, int newVersion)
	    {
	        if (oldVersion < 2) {
	        	upgrade1To2();
	        }
	        if (oldVersion < 3) {
	        	upgrade2To3();
	        }
	        if (oldVersion < 4) {
	        	upgrade3To4();
	        }
	        if (oldVersion < 5) {
	        	upgrade4To5();
	        }
	        if (oldVersion < 7) {
	        	upgrade6To7();
	        }
	        if (oldVersion < 8) {
	        	upgrade7To8();
	        }
	        if (oldVersion < 9) {
	        	upgrade8To9();
	        }
	        if (oldVersion < 10) {
	        	upgrade9To10();
	        }
	        if (oldVersion < 11) {
	        	upgrade10To11();
	        }
	        if (oldVersion < 14) {
	        	upgrade13To14();
	        }
	    }

		/**
		 * Rewrites text dates by adding one to the month field and zero-padding it, so 2014-03-05
		 * 20:00 becomes 2014-04-05 20:00. Only the second dash-separated part changes; the rest,
		 * including the time, is rejoined unchanged.
		 */
		private void upgrade1To2() {
	        Cursor c = mDatabase.query(TABLE_NAME, new String[] { COLUMN_ID , COLUMN_DATE }, null, null, null, null, null);
		    while(c.moveToNext())
		    {
		    	long id = c.getLong(0);
	    	    String dateStr = new StringBuilder(c.getString(1)).toString();
	    		String[] parsedStr = dateStr.split("-");
		    	int month = Integer.parseInt(parsedStr[1]);
		    	month++;
	    	    parsedStr[1] = String.format("%02d", month);
	    	    StringBuilder stringBuilder = new StringBuilder();
	    	    for (int i = 0; i < parsedStr.length - 1; i++){
	    	    	stringBuilder.append(parsedStr[i]).append("-");
	    	    }
	    	    stringBuilder.append(parsedStr[parsedStr.length - 1]);

	    		ContentValues values = new ContentValues();
		        values.put(BeerDBDriver.COLUMN_DATE, stringBuilder.toString());
		        mDatabase.update(TABLE_NAME, values, WHERE_ID, new String[] { Long.toString(id) });
		    }
		    c.close();
		}

		/**
		 * Adds a view that exposes date a second time as BeerDayDate.
		 */
		private void upgrade2To3() {
	        mDatabase.execSQL("CREATE VIEW " + DB3_VIEW_BEERDAY_NAME + " AS SELECT " + COLUMN_ID + "," + COLUMN_DATE + "," + COLUMN_VOLUME + "," + COLUMN_PUB + "," + COLUMN_DETAILS + "," + COLUMN_DATE + " AS BeerDayDate FROM " + TABLE_NAME);
		}

		/**
		 * Converts text dates into DBDate's integer form by rebuilding the table. SQLite keeps the
		 * indexes of a renamed table under their names, so they are dropped first; otherwise
		 * recreating them on the new table would clash. Rows are copied with their IDs, so
		 * references from other tables still point at the same rows. The temporary table is
		 * dropped before the indexes are recreated on the new one.
		 */
		private void upgrade3To4() {
	        mDatabase.execSQL("DROP VIEW " + DB3_VIEW_BEERDAY_NAME);
	        mDatabase.execSQL("DROP INDEX " + ID_INDEX_NAME);
	        mDatabase.execSQL("DROP INDEX " + DB7_PUB_INDEX_NAME);
	        mDatabase.execSQL("DROP INDEX " + DB7_VOLUME_INDEX_NAME);
	        mDatabase.execSQL("DROP INDEX " + DB7_DETAILS_INDEX_NAME);
	        mDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " RENAME TO tmp" + TABLE_NAME);
	        mDatabase.execSQL("CREATE TABLE " + TABLE_NAME + " (" +
	            COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
	            COLUMN_DATE + " INTEGER NOT NULL," +
	            COLUMN_VOLUME + " INTEGER NOT NULL," +
	            COLUMN_PUB + " INTEGER NOT NULL," +
	            COLUMN_DETAILS + " INTEGER NOT NULL);");
	        Cursor c = mDatabase.query("tmp" + TABLE_NAME, new String[] {COLUMN_ID, COLUMN_DATE, COLUMN_VOLUME, COLUMN_PUB, COLUMN_DETAILS }, null, null, null, null, null);
	        while(c.moveToNext())
	        {
	            ContentValues values = new ContentValues();
	            values.put(COLUMN_ID, c.getInt(0));
	            String dateStr = c.getString(1);
	            // The text date goes through DB3DateToDate and then DBDate.valueOf to become the
	            // integer stored in the new column.
	            values.put(BeerDBDriver.COLUMN_DATE, DBDate.valueOf(DB3DateToDate(dateStr)));
	            values.put(COLUMN_VOLUME, c.getInt(2));
	            values.put(COLUMN_PUB, c.getInt(3));
	            values.put(COLUMN_DETAILS, c.getInt(4));
	            mDatabase.insertOrThrow(TABLE_NAME, null, values);
	        }
	        c.close();
	        mDatabase.execSQL("DROP TABLE " + "tmp" + TABLE_NAME);
			mDatabase.execSQL(CREATE_ID_INDEX);
			mDatabase.execSQL(CREATE_DATE_INDEX);
			mDatabase.execSQL(DB7_CREATE_PUB_INDEX);
			mDatabase.execSQL(DB7_CREATE_VOLUME_INDEX);
			mDatabase.execSQL(DB7_CREATE_DETAILS_INDEX);
		}

		/**
		 * Adds nullable drink_id and drink_grp; existing rows keep NULL in both.
		 */
		private void upgrade4To5() {
	        mDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + BeerDBDriver.COLUMN_DRINK_ID + " INTEGER");
	        mDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + BeerDBDriver.COLUMN_DRINK_GRP + " INTEGER");
		}

		/**
		 * Fills the new drink_desc column. Rows with no drink_id get '1|0|' followed by their
		 * details ID. Rows with drink_id 1 are collected by drink_grp, and every row of a group
		 * gets '1|1|' followed by the group's details IDs joined with commas, so group 7 with
		 * details 12 and 15 gives both rows 1|1|12,15. Other rows keep the empty default. week_day
		 * and time are then added and filled from each row's date.
		 */
		private void upgrade6To7() {
	        mDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + BeerDBDriver.COLUMN_DRINK_DESC + " TEXT NOT NULL DEFAULT ''");
	        mDatabase.execSQL("UPDATE " + TABLE_NAME + " SET " + BeerDBDriver.COLUMN_DRINK_DESC + " = '1|0|'||" + BeerDBDriver.COLUMN_DETAILS + " WHERE " + BeerDBDriver.COLUMN_DRINK_ID + " IS NULL");
	        Cursor c = mDatabase.query(TABLE_NAME, new String[] { COLUMN_ID , BeerDBDriver.COLUMN_DETAILS, BeerDBDriver.COLUMN_DRINK_GRP}, BeerDBDriver.COLUMN_DRINK_ID + " = 1", null, null, null, BeerDBDriver.COLUMN_DRINK_GRP + " ASC");
	        StringBuilder bufferedString = new StringBuilder();
	        List<Long> bufferedIDs = new ArrayList<>();
	        long bufferedID;
	        long bufferedDetails;
	        long oldDrinkGrp = -1;
	        boolean isFirstIteration = true;
		    while(c.moveToNext())
		    {
		    	bufferedID = c.getLong(0);
		    	bufferedDetails = c.getLong(1);
		    	long drinkGrp = c.getLong(2);
		    	// A new group number flushes the previous group's string to its rows and restarts
		    	// the buffer; -1 marks that no group has been seen yet.
		    	if (drinkGrp != oldDrinkGrp) {
		    		if (oldDrinkGrp != -1) {
		    			saveMigratedHalfOnHalf(bufferedString, bufferedIDs);
		    			bufferedIDs.clear();
		    			isFirstIteration = true;
		    		}
		    		oldDrinkGrp = drinkGrp;

		    		bufferedString = new StringBuilder();
		    		bufferedString.append("1|1|");
		    	}

		        if (!isFirstIteration) {
		        	bufferedString.append(",");
		        }
		        else {
		        	isFirstIteration = false;
		        }
		        bufferedString.append(bufferedDetails);
	    		bufferedIDs.add(bufferedID);
		    }
		    // The last group is flushed after the loop, since no later row triggers it.
		    if (bufferedIDs.size() > 0) {
		    	saveMigratedHalfOnHalf(bufferedString, bufferedIDs);
			}

		    c.close();
	        mDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + BeerDBDriver.COLUMN_WEEK_DAY + " INTEGER NOT NULL DEFAULT 0");
	        mDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + BeerDBDriver.COLUMN_TIME + " INTEGER NOT NULL DEFAULT 0");
	        Calendar calendar = Calendar.getInstance();
	        c = mDatabase.query(TABLE_NAME, new String[] { COLUMN_ID, COLUMN_DATE }, null, null, null, null, null);
		    while(c.moveToNext())
		    {
		    	long id = c.getLong(0);
		    	// DAY_OF_WEEK and time come from the stored date in the calendar's default time
		    	// zone.
		    	calendar.setTime(DBDate.valueOf(c.getLong(1)));
	    	    saveDayOfWeekAndTimes(id, calendar.get(Calendar.DAY_OF_WEEK), DBTime.valueOf(calendar));
		    }
		    c.close();
		}

		/**
		 * Replaces the short-named indexes with table-prefixed ones and adds the composite indexes
		 * that createTables also creates.
		 */
		private void upgrade7To8() {
	        mDatabase.execSQL("DROP INDEX " + DB7_DETAILS_INDEX_NAME);
	        mDatabase.execSQL("DROP INDEX " + DB7_PUB_INDEX_NAME);
	        mDatabase.execSQL("DROP INDEX " + DB7_VOLUME_INDEX_NAME);
			mDatabase.execSQL(CREATE_DETAILS_INDEX);
			mDatabase.execSQL(CREATE_PUB_INDEX);
			mDatabase.execSQL(CREATE_VOLUME_INDEX);
			mDatabase.execSQL(CREATE_DRINK_GRP_INDEX);
			mDatabase.execSQL(CREATE_DATE_DRINK_GRP_INDEX);
			mDatabase.execSQL(CREATE_PUB_VOLUME_INDEX);
			mDatabase.execSQL(CREATE_PUB_DRINK_DESC_INDEX);
			mDatabase.execSQL(CREATE_PUB_DATE_INDEX);
			mDatabase.execSQL(CREATE_DETAILS_VOLUME_INDEX);
		}

		/**
		 * Backfills day and beer_day with the same six-hour shift insertBeer applies, so migrated
		 * rows and newly written rows agree. The indexes are created only after the values are
		 * filled.
		 */
		private void upgrade8To9() {
	        mDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + BeerDBDriver.COLUMN_DAY + " INTEGER NOT NULL DEFAULT 0");
	        mDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + BeerDBDriver.COLUMN_BEER_DAY + " INTEGER NOT NULL DEFAULT 0");
	        Calendar calendar = Calendar.getInstance();
			Cursor c = mDatabase.query(TABLE_NAME, new String[] { COLUMN_ID , COLUMN_DATE }, null, null, null, null, null);
		    while(c.moveToNext())
		    {
		    	long id = c.getLong(0);
		    	long dateLong = c.getLong(1);
		    	Date date = DBDate.valueOf(dateLong);
		    	int dayValue = DateConverter.getEpochDays(date);
		    	calendar.setTime(date);
		    	calendar.add(Calendar.HOUR, -6);
		    	int beerDayValue = DateConverter.getEpochDays(calendar.getTime());
	    	    saveDayAndBeerDay(id, dayValue, beerDayValue);
		    }
		    c.close();
			mDatabase.execSQL(CREATE_DAY_INDEX);
			mDatabase.execSQL(CREATE_BEER_DAY_INDEX);
		}

		/**
		 * Backfills beer_week_day from the shifted time, as insertBeer does for new rows.
		 */
		private void upgrade9To10() {
	        mDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + BeerDBDriver.COLUMN_BEER_WEEK_DAY + " INTEGER NOT NULL DEFAULT 0");
	        Calendar calendar = Calendar.getInstance();
			Cursor c = mDatabase.query(TABLE_NAME, new String[] { COLUMN_ID , COLUMN_DATE }, null, null, null, null, null);
		    while(c.moveToNext())
		    {
		    	long id = c.getLong(0);
		    	long dateLong = c.getLong(1);
		    	Date date = DBDate.valueOf(dateLong);
		    	calendar.setTime(date);
		    	calendar.add(Calendar.HOUR, -6);
		    	int beerWeekDayValue = calendar.get(Calendar.DAY_OF_WEEK);
		        ContentValues values = new ContentValues();
		        values.put(BeerDBDriver.COLUMN_BEER_WEEK_DAY, beerWeekDayValue);
			    mDatabase.update(TABLE_NAME, values, WHERE_ID, new String[] { String.valueOf(id) });
		    }
		    c.close();
		}

		/**
		 * Links a row to a note. ON DELETE SET NULL clears the link when the note is deleted,
		 * provided SQLite foreign keys are enabled.
		 */
		private void upgrade10To11() {
			mDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_NOTE + " INTEGER REFERENCES note(id) ON DELETE SET NULL");
		}

		/**
		 * Adds nullable coordinates and an address. Existing rows get no location, which the
		 * position queries treat as missing.
		 */
		private void upgrade13To14() {
			mDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_LATITUDE + " REAL");
			mDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_LONGITUDE + " REAL");
			mDatabase.execSQL("ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_ADDRESS + " TEXT");
		}

		/**
		 * Writes the finished description to each collected row with one UPDATE per ID.
		 */
		private void saveMigratedHalfOnHalf(StringBuilder bufferedString, List<Long> bufferedIDs) {
			String strDesc = bufferedString.toString();
			for(long id: bufferedIDs) {
		        ContentValues values = new ContentValues();
		        values.put(BeerDBDriver.COLUMN_DRINK_DESC, strDesc);
			    mDatabase.update(TABLE_NAME, values, WHERE_ID, new String[] { String.valueOf(id) });
			}
		}

		/**
		 * Updates one row by ID with its computed week day and time.
		 */
		private void saveDayOfWeekAndTimes(long id, int weekDay, int time) {
	        ContentValues values = new ContentValues();
	        values.put(BeerDBDriver.COLUMN_WEEK_DAY, weekDay);
	        values.put(BeerDBDriver.COLUMN_TIME, time);
	        mDatabase.update(TABLE_NAME, values, WHERE_ID, new String[] { String.valueOf(id) });
		}

		/**
		 * Updates one row by ID with its calendar day and shifted beer day.
		 */
		private void saveDayAndBeerDay(long id, int day, int day_beer) {
	        ContentValues values = new ContentValues();
	        values.put(BeerDBDriver.COLUMN_DAY, day);
	        values.put(BeerDBDriver.COLUMN_BEER_DAY, day_beer);
	        mDatabase.update(TABLE_NAME, values, WHERE_ID, new String[] { String.valueOf(id) });
		}
	}

	/**
	 * CSVDataConsume gets one call per row, always with the same reused CSVData.
	 * CSVDataConsumationEnd is called once after the last row, including when there were no rows.
	 */
	public static interface ICSVDataConsumer
	{
		void CSVDataConsume(CSVData data);
		void CSVDataConsumationEnd();
	}

	/**
	 * Streams one CSVData per day bucket, pub and details combination to dataConsumer, ordered by
	 * date, pub, brewery and grade. Day buckets come from each date shifted by
	 * getDayBeerDBDateDiff and divided by DBDate.getTimePerDay. beercount is twice the summed
	 * volume, so two rows of 0.5 in one bucket give 2.0. The reported date is taken from one of
	 * the grouped rows, as SQLite allows for a column outside the aggregate.
	 */
	public void getCSVData(ICSVDataConsumer dataConsumer)
	{
		Database db = Database.getInstance();
		// For desired CSV export format, we need each taken-per-day and pub separately plus beer brewery,grade
		final String dbQuery = "SELECT " +
								TC_DATE + "," +
								"2 * SUM(volume.volume) AS beercount," +
								"pub.id," +
								"pub.name," +
								"beerdetails.id AS detailsid" +
								" FROM " + TABLE_NAME +
								" JOIN pub" +
								" ON " + TC_PUB + "=pub.id" +
								" JOIN volume" +
								" ON " + TC_VOLUME + "=volume.id" +
								" JOIN beerdetails" +
								" ON " + TC_DETAILS + "=beerdetails.id" +
					            " GROUP BY" + "((" + TC_DATE + " + (" + getDayBeerDBDateDiff() + ")) / " + DBDate.getTimePerDay() + ")" +
										    ",pub.id" +
										    ",beerdetails.id" +
								" ORDER BY " + ORDER_BY_DATE +
								     ",pub.id ASC" +
								     ",beerdetails.brewery ASC" +
								     ",beerdetails.grade ASC";
		Cursor c = db.rawQuery(dbQuery, null);
		CSVData csvData = null;
	    while(c.moveToNext())
	    {
	    	csvData = line2CSVData(csvData, c);
	    	dataConsumer.CSVDataConsume(csvData);
	    }
	    c.close();
	    db.close();
	    // Called after the cursor and the database are closed, so the consumer's end step runs
	    // without the connection held.
	    dataConsumer.CSVDataConsumationEnd();
	}

	/**
	 * Reuses previousData when one is given, so only the first row allocates an object. MCID is
	 * always 0.
	 */
	static private CSVData line2CSVData(CSVData previousData, Cursor c)
	{
    	long dateLong = c.getLong(0);
    	float beerCount = c.getFloat(1);
    	long pubID = c.getLong(2);
    	String pubName = c.getString(3);
    	long beerDetailsID = c.getLong(4);

    	Date date = DBDate.valueOf(dateLong);
    	if (null == previousData)
    	{
    		return new CSVData(date, beerCount, pubID, pubName, beerDetailsID, 0);
    	}
    	previousData.reinitialize(date, beerCount, pubID, pubName, beerDetailsID, 0);
    	return previousData;
	}

	/**
	 * Date of the row with this id, also when its pub, details or volume is gone (as the database
	 * check finds them); null when no row has this id.
	 */
	public static Date getBeerDateFromID(long beerID)
	{
		try (Cursor c = Database.getInstance().query(TABLE_NAME, new String[]{COLUMN_DATE}, WHERE_ID,
				new String[]{String.valueOf(beerID)}, null, null, null)) {
			return c.moveToNext() ? DBDate.valueOf(c.getLong(0)) : null;
		}
	}

	/**
	 * Loads one row with its pub, details and volumes. Returns null when no row has the ID, or
	 * when its pub, volume or details row is missing, because all three are inner-joined.
	 * getBeerDateFromID still reads such rows.
	 */
	public static IDBBeer getBeerFromID(long beerID)
	{
		try (Database db = Database.getInstance())
		{
			final int pubsNumCols = PubDBDriver.CLASS_FIELDS_ARRAY.length;
			final int detailsNumCols = BeerDetailsDBDriver.CLASS_FIELDS_ARRAY.length;
			// pub columns start at index 5, details and volume columns follow
			final int detailsStartCol = 5 + pubsNumCols;
			final int volumeStartCol = detailsStartCol + detailsNumCols;


			// This SELECT has no drink columns, so latitude sits at 2 and pub at 5, whereas the
			// drink readers place them at 5 and 8.
			try (Cursor c = db.rawQuery(
					"SELECT " +
							TC_ID + ", " +
							TC_DATE + ", " +
							TC_LATITUDE + ", " +
							TC_LONGITUDE + ", " +
							TC_ADDRESS +
							", pub.id, pub.type, pub.name, pub.note" +
							", beerdetails.id, beerdetails.brewery, beerdetails.grade, beerdetails.color, beerdetails.name, beerdetails.note" +
							", volume_c.id, volume_c.name, volume_c.volume, volume_c.division_factor, volume_c.parent_link" +
							", volume_p.name" +
							" FROM " + TABLE_NAME +
							" JOIN pub" +
							" ON " + TC_PUB + "=pub.id" +
							" JOIN volume volume_c" +
							" ON " + TC_VOLUME + "=volume_c.id" +
							" LEFT OUTER JOIN volume volume_p" +
							" ON volume_c.parent_link=volume_p.id" +
							" JOIN beerdetails" +
							" ON " + TC_DETAILS + "=beerdetails.id" +
							" WHERE (" + WHERE_ID + ")",
					new String[]{String.valueOf(beerID)})) {
				if (c.moveToNext()) {
					return getBeerFromCursorWithVolumeJoin(c, COLUMN_IDX_ID, COLUMN_IDX_DATE, 2, 5, detailsStartCol, volumeStartCol);
				}
			}
		}
	    return null;
	}

	/**
	 * Reads latitude, longitude and address from three consecutive columns starting at startPos. A
	 * location exists only when both coordinates are non-null; otherwise null is returned, even if
	 * an address is stored.
	 */
	static private IBeerLocation getLocationFromCursor(Cursor c, int startPos)
    {
		Double lat = !c.isNull(startPos) ? c.getDouble(startPos) : null;
		Double lng = !c.isNull(startPos + 1) ? c.getDouble(startPos + 1) : null;
		String address = !c.isNull(startPos + 2) ? c.getString(startPos + 2) : null;

		if ((null != lat) && (null != lng))
		{
			return new BeerLocation(lat, lng, address);
		}
		return null;
	}

	/**
	 * Shared decoder for all joined row readers. idIdx and dateIdx give the row's ID and date,
	 * latIdx the first of the three location columns, and the remaining indexes the start of the
	 * pub, details and volume blocks. Each caller's SELECT ends with volume_c's columns followed
	 * by volume_p.name, which is the block handed to getBeerVolumeFromCursorWithJoin.
	 */
	static private IDBBeer getBeerFromCursorWithVolumeJoin(Cursor c, int idIdx, int dateIdx, int latIdx, int pubIdx, int detailsStartIdx, int volumeStartIdx)
	{
        long beerID = c.getLong(idIdx);
        Date date = DBDate.valueOf(c.getLong(dateIdx));
        IBeerDate beerDate = BeerDateFactory.createSpecificDate(date);
        IPub pub = PubDBDriver.getPubFromCursor(c, pubIdx);
        IVolume volume = BeerVolumeDBDriver.getBeerVolumeFromCursorWithJoin(c, volumeStartIdx);
        IBeerLocation loc = getLocationFromCursor(c, latIdx);
        return BeerFactory.createDBBeer(beerID, beerDate, BeerDetailsDBDriver.getBeerDetailsFromCursor(c, detailsStartIdx), pub, volume, loc);
	}
}
