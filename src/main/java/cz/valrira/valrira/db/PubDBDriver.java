/*
 * Reads and writes rows of the pub table through the shared Database instance and turns them into
 * IPub objects via getPubFromCursor, so every query that returns pubs must select id, type, name
 * and note in that order. Each method takes Database.getInstance(), runs its statements, closes
 * any cursor and then closes the database, so no connection is held between calls. Insert, delete
 * and note assignment run in a transaction that commits only once setTransactionSuccessful is
 * reached. The smart ordering builds a temporary table of recent drinks joined with pubs, scores
 * each pub and drops the table, all within one transaction. Updater creates the table and migrates
 * its schema.
 */
package cz.valrira.valrira.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cz.valrira.valrira.model.pub.IPub;
import cz.valrira.valrira.model.pub.IPubList;
import cz.valrira.valrira.model.pub.PubFactory;

import java.util.Calendar;

public class PubDBDriver
{
	static final String TABLE_NAME = "pub";
	static final String COLUMN_ID = "id";
	static final String COLUMN_TYPE = "type";
	static final String COLUMN_NAME = "name";
	static final String COLUMN_NOTE = "note";
	/**
	 * Table-qualified names are used in raw SQL that joins pub with beer or volume, so each column
	 * is read from pub and not from the joined table.
	 */
	static final String TC_ID = TABLE_NAME + "." + COLUMN_ID;
	static final String TC_TYPE = TABLE_NAME + "." + COLUMN_TYPE;
	static final String TC_NAME = TABLE_NAME + "." + COLUMN_NAME;
	static final String TC_NOTE = TABLE_NAME + "." + COLUMN_NOTE;
	
	/**
	 * Both keep the column order id, type, name, note that getPubFromCursor reads by position;
	 * reordering them breaks every reader.
	 */
	static final String CLASS_FIELDS_STRING = TC_ID + ", " + TC_TYPE + ", " + TC_NAME + ", " + TC_NOTE;
	static final String[] CLASS_FIELDS_ARRAY = {TC_ID, TC_TYPE, TC_NAME, TC_NOTE};
	
	/**
	 * Type codes stored in the type column. getPubFromCursor treats any type at or above TYPE_PUB
	 * as a pub, and ORDER_BY_TYPE_NAME puts type 0 rows before type 100 rows.
	 */
	public static final int TYPE_BOTTLE = 0;
	public static final int TYPE_PUB = 100;
	
	private static final String WHERE_ID = COLUMN_ID + " = ?";
	private static final String WHERE_NOT_ID = COLUMN_ID+" <> ?";
	/**
	 * Matches on name only; getMatchingPubId combines it with WHERE_NOT_ID to find another row
	 * with the same name.
	 */
	private static final String WHERE_ALL_PARAMS = COLUMN_NAME+" = ?";
	/**
	 * The type is spliced in as a literal, so WHERE_NON_PUB matches every type other than 100,
	 * TYPE_BOTTLE included.
	 */
	private static final String WHERE_NON_PUB = COLUMN_TYPE+"<>"+TYPE_PUB;
	private static final String WHERE_STRICT_PUB = COLUMN_TYPE+"="+TYPE_PUB;
	/**
	 * Names sort with Android's LOCALIZED collation, which the type-and-name index declares as
	 * well.
	 */
	private static final String ORDER_BY_TYPE_NAME = COLUMN_TYPE + " ASC," + COLUMN_NAME + " COLLATE LOCALIZED ASC";
	/**
	 * Point weights are strings because they are concatenated straight into the scoring SQL as
	 * multipliers.
	 */
	private static final String SMARTSORT_FAR_WEEKDAY_POINTS = "1";
	private static final String SMARTSORT_NEAR_WEEKDAY_POINTS = "2";
	private static final String SMARTSORT_FAR_FARTIME_POINTS = "1";
	private static final String SMARTSORT_FAR_NEARTIME_POINTS = "1";
	private static final String SMARTSORT_NEAR_FARTIME_POINTS = "1";
	private static final String SMARTSORT_NEAR_NEARTIME_POINTS = "1";
	private static final String SMARTSORT_FARDATE_POINTS = "1";
	private static final String SMARTSORT_NEARDATE_POINTS = "1";
	/**
	 * Half-widths of the time windows around the current DBTime value, before clamping; the far
	 * window is twice as wide as the near one.
	 */
	private static final int SMARTSORT_FARTIME_DELTA = 2 * 60 * 60;
	private static final int SMARTSORT_NEARTIME_DELTA = 1 * 60 * 60;
	private static final long SMARTSORT_NEARDATE_DELTA = 25L * 24 * 60 * 60 * 1000;		// => ~1 months
	/**
	 * Look-back spans subtracted from the current time in milliseconds: 25 days for the near date
	 * and 50 days for the far date. The far date also decides which drinks enter the temporary
	 * table.
	 */
	private static final long SMARTSORT_FARDATE_DELTA = 50L * 24 * 60 * 60 * 1000;
	
	
	/**
	 * Chooses whether getAllPubsOrderBySmart returns only the pubs that have drinks since the far
	 * date, or also appends every remaining pub by name after them.
	 */
	public static enum EOnlySmartOrNot
	{
		SMART_ONLY,
		ALL
	}
	
	/**
	 * Used only to construct the BeerDBDriver that supplies the day offset, which is why the smart
	 * ordering is an instance method.
	 */
	private Context mCtx;
	
	public PubDBDriver(Context i_ctx)
	{
		mCtx = i_ctx;
	}
	
	/**
	 * Inserts a row with the pub's name and type TYPE_PUB, leaving the note empty, and returns the
	 * new row id. On failure insertOrThrow throws, the finally block ends the transaction without
	 * a commit, and the exception propagates to the caller.
	 */
	public static long insertPub(IPub i_pub)
	{
		long result = 0;
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, i_pub.getName());
		values.put(COLUMN_TYPE, TYPE_PUB);

		Database database = Database.getInstance();
		
		database.beginTransaction();
		try {
			result = database.insertOrThrow(TABLE_NAME, null, values);	// sqlite will throw exception if null constraint is violated
			database.setTransactionSuccessful();
		}
		finally {
			database.endTransaction();
			database.close();
		}
		
		return result;
	}
	
	/**
	 * Writes the name, and writes the note only when the note id is nonzero, so a zero note id
	 * leaves the stored note unchanged and cannot clear it. Returns true when at least one row
	 * with the pub's id changed. No transaction is used here.
	 */
	public static boolean updatePub(IPub i_pub)
	{
		boolean result = false;
		
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME, i_pub.getName());
		if (i_pub.getNoteID() != 0) {
			values.put(COLUMN_NOTE, i_pub.getNoteID());
		}
		
		Database database = Database.getInstance();

		try {
			result = database.update(TABLE_NAME, values, WHERE_ID, 
					new String[] {Long.toString(i_pub.getID())}) > 0;
		}
		finally {
			database.close();
		}
		
		return result;
	}
	
	/**
	 * Deletes by id inside a transaction and reports whether at least one row was removed.
	 */
	public static boolean deletePub(IPub i_pub)
	{
		boolean result = false;
		Database database = Database.getInstance();
		
		database.beginTransaction();
		try {
			result = database.delete(TABLE_NAME, WHERE_ID, new String[] {Long.toString(i_pub.getID())}) > 0;
			database.setTransactionSuccessful();
		}
		finally {
			database.endTransaction();
			database.close();
		}
		
		return result;
	}
	
	/**
	 * Appends every row to the list, without clearing it first, ordered by type and then by
	 * localized name.
	 */
	public static void getAllPubs(IPubList o_resultList)
	{
		Database database = Database.getInstance();
		
		Cursor cur = database.query(TABLE_NAME, CLASS_FIELDS_ARRAY, null, null, null, null, ORDER_BY_TYPE_NAME);
		while (cur.moveToNext()) {
			o_resultList.add(getPubFromCursor(cur, 0));
		}
		cur.close();
		
		database.close();
	}
	
	/**
	 * Same as getAllPubs, but limited to rows whose type is exactly TYPE_PUB.
	 */
	public static void getAllStrictPubs(IPubList o_resultList)
	{	
		Database database = Database.getInstance();
		
		Cursor cur = database.query(TABLE_NAME, CLASS_FIELDS_ARRAY, WHERE_STRICT_PUB, null, null, null, ORDER_BY_TYPE_NAME);
		while (cur.moveToNext()) {
			o_resultList.add(getPubFromCursor(cur, 0));
		}
		cur.close();
		
		database.close();
	}
	
	/**
	 * Complement of getAllStrictPubs: returns every row whose type is not TYPE_PUB.
	 */
	public static void getAllNonPubs(IPubList o_resultList)
	{
		Database database = Database.getInstance();
		
		Cursor cur = database.query(TABLE_NAME, CLASS_FIELDS_ARRAY, WHERE_NON_PUB, null, null, null, ORDER_BY_TYPE_NAME);
		while (cur.moveToNext()) {
			o_resultList.add(getPubFromCursor(cur, 0));
		}
		cur.close();
		
		database.close();
	}
	
	/**
	 * The correlated subquery yields NULL for a pub with no drinks. SQLite sorts NULL lowest, so
	 * in DESC order those pubs come after all visited ones and are ordered by name among
	 * themselves.
	 */
	public static void getAllPubsOrderByLastVisit(IPubList o_resultList)
	{
		// pubs with the most recent drink come first, then by name
		final String query = "SELECT " + CLASS_FIELDS_STRING +
				" FROM " + TABLE_NAME +
				" ORDER BY " +"(SELECT MAX(" + "beer.date" + ") FROM " + "beer" + 
				" WHERE " + "beer.pub" + " = " + TC_ID + ") DESC," + TC_NAME + " ASC";
		
		Database database = Database.getInstance();
		
		Cursor cur = database.rawQuery(query, null);
		while (cur.moveToNext()) {
			o_resultList.add(getPubFromCursor(cur, 0));
		}
		cur.close();
		
		database.close();
	}
	
	/**
	 * Orders pubs by total drink volume, summing volume.volume over the pub's drinks through the
	 * beer-to-volume join. Pubs with no drinks get NULL and therefore sort last; names break ties
	 * in ascending order.
	 */
	public static void getAllPubsOrderByDrinkSum(IPubList o_resultList)
	{
		final String query = "SELECT " + CLASS_FIELDS_STRING +
				" FROM " + TABLE_NAME +
				" ORDER BY " +
				"(SELECT SUM(" + "volume.volume" + ")" +
					" FROM " + "beer" + " JOIN " + "volume" + " ON " +
						"beer.volume" + " = " + "volume.id" +
					" WHERE " + "beer.pub" + " = " + TC_ID + ")" +
				" DESC," + TC_NAME + " ASC";
		
		Database database = Database.getInstance();
		
		Cursor cur = database.rawQuery(query, null);
		while (cur.moveToNext()) {
			o_resultList.add(getPubFromCursor(cur, 0));
		}
		cur.close();
		
		database.close();
	}
	
	/**
	 * Ranks pubs by how closely past visits match the current weekday, time of day and recency,
	 * and skips any pub equal to i_actPub. The steps are: rebuild the temporary table, run the
	 * scoring query (or a simpler fallback if it fails), read the results, optionally append
	 * unvisited pubs, then drop the table. All of this is one transaction.
	 */
	public void getAllPubsOrderBySmart(IPubList o_resultList, EOnlySmartOrNot i_onlySmartOrNot, IPub i_actPub /* may be null */)
	{
		final String smartTable = "smart";
		
		final String SMARTTABLE_F_PUB_ID = "smart_pub_id";
		final String SMARTTABLE_F_PUB_TYPE = "smart_pub_type";
		final String SMARTTABLE_F_PUB_NAME = "smart_pub_name";
		final String SMARTTABLE_F_PUB_NOTE = "smart_pub_note";
		final String SMARTTABLE_F_DATE = "smart_date";
		final String SMARTTABLE_F_DAY = "smart_day";
		final String SMARTTABLE_F_TIME = "smart_time";
		final String SMARTTABLE_F_WDAY = "smart_week_day";
		
		// Keeps the id, type, name, note order that getPubFromCursor expects when reading rows
		// from the temporary table.
		final String SMARTSORT_SELECTING_FIELDS = SMARTTABLE_F_PUB_ID + ", " + SMARTTABLE_F_PUB_TYPE + ", " +
		SMARTTABLE_F_PUB_NAME + ", " + SMARTTABLE_F_PUB_NOTE;
		
		// Alias for the outer row, so each scoring subquery can correlate with the pub currently
		// being ranked.
		final String SMARTSORT_TABLE = "S";
		
		// temporary table with all drinks since the far date, joined with their pubs;
		// the day is the drink's date divided into whole days
		final String sqlTempTable = "CREATE TEMPORARY TABLE " + smartTable + " AS " +
										 "SELECT " + 
											TC_ID + " AS " + SMARTTABLE_F_PUB_ID + ", " +
											TC_TYPE + " AS " + SMARTTABLE_F_PUB_TYPE + ", " +
											TC_NAME + " AS " + SMARTTABLE_F_PUB_NAME + ", " +
											TC_NOTE + " AS " + SMARTTABLE_F_PUB_NOTE + ", " +
											"beer.date" + " AS " + SMARTTABLE_F_DATE + ", " +
											"((" + "beer.date" + " - " + 
													String.valueOf((new BeerDBDriver(mCtx)).getDayBeerDBDateDiff()) + 
												") / " + String.valueOf(DBDate.getTimePerDay()) + ") AS " + SMARTTABLE_F_DAY + ", " +
											"beer.time" + " AS " + SMARTTABLE_F_TIME + ", " +
											"beer.week_day" + " AS " + SMARTTABLE_F_WDAY +
										 " FROM " + "beer" + " JOIN " + TABLE_NAME + " ON " + "beer.pub" + " = " + PubDBDriver.TC_ID + 
										 " WHERE " + "beer.date" + " >= ?";
		
		// get the date/time info for smart fractions
		Calendar curTime = Calendar.getInstance();
		// Calendar numbers weekdays from 1 (Sunday) to 7 (Saturday). This value is compared with
		// beer.week_day, so both must use that numbering.
		final int dayOfWeek = curTime.get(Calendar.DAY_OF_WEEK);
		final int time = DBTime.valueOf(curTime);
		// Windows can run past either end of the day. For example, a time of 1800 gives a near
		// start of 1800 - 3600 = -1800, which is clamped to 0 below rather than wrapped to the
		// previous evening.
		final int nearTimeFrom =  time - SMARTSORT_NEARTIME_DELTA;
		final int nearTimeTo = time + SMARTSORT_NEARTIME_DELTA;
		final int farTimeFrom = time - SMARTSORT_FARTIME_DELTA;
		final int farTimeTo = time + SMARTSORT_FARTIME_DELTA;
		// Date bounds are milliseconds from getTimeInMillis and are compared directly with
		// beer.date.
		final long nearDateFrom = curTime.getTimeInMillis() - SMARTSORT_NEARDATE_DELTA;
		final long farDateFrom = curTime.getTimeInMillis() - SMARTSORT_FARDATE_DELTA;
		
		final int nearTimeFrom2, farTimeFrom2, nearTimeTo2, farTimeTo2;		// time might have overflown
		final long nearDateFrom2, farDateFrom2;
		
		// Start bounds are clamped to 0 and end bounds to DBTime.getMaxTime(). The date bounds
		// need no clamping and are copied unchanged.
		nearTimeFrom2 = (nearTimeFrom < 0) ? 0 : nearTimeFrom;
		farTimeFrom2 = (farTimeFrom < 0) ? 0 : farTimeFrom;
		nearTimeTo2 = (nearTimeTo > DBTime.getMaxTime()) ? DBTime.getMaxTime() : nearTimeTo;
		farTimeTo2 = (farTimeTo > DBTime.getMaxTime()) ? DBTime.getMaxTime() : farTimeTo;
		nearDateFrom2 = nearDateFrom;
		farDateFrom2 = farDateFrom;
		
		Database database = Database.getInstance();
		
		database.beginTransaction();
		try {
			// recreate & create SMART table
			database.execSQL("DROP TABLE IF EXISTS " + smartTable);
			// The far date is the only bound argument, so drinks older than 50 days never enter
			// the table and score nothing. The drop just before this keeps a leftover table from
			// making CREATE fail.
			database.execSQL(sqlTempTable, new String[] {String.valueOf(farDateFrom2)});
			
			// calculate smart values
			// for every distinct day a pub was visited, it gets points if the visit was ..
			//   .. on the same weekday and recently (2p)..
			//   .. on the same weekday (1p)..
			//   .. near the same time and recently (1p)..
			//   .. near the same time (1p)..
			//   .. roughly the same time and recently (1p)..
			//   .. roughly the same time (1p)..
			//   .. recently (1p)..
			//   .. at all (1p)
			final String query= "SELECT " + SMARTSORT_SELECTING_FIELDS + 
					" FROM " + smartTable + " " + SMARTSORT_TABLE + 
					" GROUP BY " + SMARTTABLE_F_PUB_ID + 
					" ORDER BY (" +
						"(SELECT COUNT(*) * " + SMARTSORT_NEAR_WEEKDAY_POINTS +
							" FROM (" +
								"SELECT 1 FROM " + smartTable +
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") AND " +
									"(" + SMARTTABLE_F_WDAY + " = ?) AND " +
									"(" + SMARTTABLE_F_DATE + " >= ?)" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							")" +
						") + " +
						"(SELECT COUNT(*) * " + SMARTSORT_FAR_WEEKDAY_POINTS +
							" FROM (" +
								"SELECT 1 FROM " + smartTable +
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") AND " +
									"(" + SMARTTABLE_F_WDAY + " = ?)" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							")" +
						") + " +
						"(SELECT COUNT(*) * " + SMARTSORT_NEAR_NEARTIME_POINTS +
							" FROM (" +
								"SELECT 1 FROM " + smartTable +
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") AND " +
									"(" + SMARTTABLE_F_TIME + " >= ?) AND " +
									"(" + SMARTTABLE_F_TIME + " < ?) AND " +
									"(" + SMARTTABLE_F_DATE + " >= ?)" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							")" +
						") + " +
						"(SELECT COUNT(*) * " + SMARTSORT_FAR_NEARTIME_POINTS +
							" FROM (" +
								"SELECT 1 FROM " + smartTable +
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") AND " +
									"(" + SMARTTABLE_F_TIME + " >= ?) AND " +
									"(" + SMARTTABLE_F_TIME + " < ?)" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							")" +
						") + " +
						"(SELECT COUNT(*) * " + SMARTSORT_NEAR_FARTIME_POINTS +
							" FROM (" +
								"SELECT 1 FROM " + smartTable +
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") AND " +
									"(" + SMARTTABLE_F_TIME + " >= ?) AND " +
									"(" + SMARTTABLE_F_TIME + " < ?) AND " +
									"(" + SMARTTABLE_F_DATE + " >= ?)" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							")" +
						") + " +
						"(SELECT COUNT(*) * " + SMARTSORT_FAR_FARTIME_POINTS +
							" FROM (" +
								"SELECT 1 FROM " + smartTable + 
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") AND " +
									"(" + SMARTTABLE_F_TIME + " >= ?) AND " +
									"(" + SMARTTABLE_F_TIME + " < ?)" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							")" +
						") + " +
						"(SELECT COUNT(*) * " + SMARTSORT_NEARDATE_POINTS +
							" FROM (" +
								"SELECT 1 FROM " + smartTable + 
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") AND " +
									"(" + SMARTTABLE_F_DATE + " >= ?)" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							")" +
						") + " +
						"(SELECT COUNT(*) * " + SMARTSORT_FARDATE_POINTS +
							" FROM (" +
								"SELECT 1 FROM " + smartTable + 
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ")" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							")" +
						")" +
						") DESC, " + 
						"(SELECT MAX(" + SMARTTABLE_F_DATE + ") FROM " + smartTable + " WHERE " + smartTable + "." + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") DESC";

			// Each term counts the pub's distinct day values that meet its condition and
			// multiplies the count by its points, so several drinks on one day count once. A
			// single visit today, at this time, scores 2+1+1+1+1+1+1+1 = 9. Ties are broken by the
			// most recent drink date.
			Cursor cur = null; 
			try {
				// The 14 arguments must follow the placeholders term by term: weekday and near
				// date; weekday; near window and near date; near window; far window and near date;
				// far window; near date. The last term has no placeholders.
				cur = database.rawQuery(query, new String[] {String.valueOf(dayOfWeek), String.valueOf(nearDateFrom2),
												String.valueOf(dayOfWeek),
												String.valueOf(nearTimeFrom2), String.valueOf(nearTimeTo2), String.valueOf(nearDateFrom2),
												String.valueOf(nearTimeFrom2), String.valueOf(nearTimeTo2),
												String.valueOf(farTimeFrom2), String.valueOf(farTimeTo2), String.valueOf(nearDateFrom2),
												String.valueOf(farTimeFrom2), String.valueOf(farTimeTo2),
												String.valueOf(nearDateFrom2),
												});

			}
			catch (SQLiteException e)
			{
				// simpler scoring without nested derived tables
				String query2= "SELECT " + SMARTSORT_SELECTING_FIELDS + 
						" FROM " + smartTable + " " + SMARTSORT_TABLE + 
						" GROUP BY " + SMARTTABLE_F_PUB_ID + 
						" ORDER BY (" +
							"COALESCE((SELECT " + SMARTSORT_NEAR_WEEKDAY_POINTS +
								" FROM " + smartTable +
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") AND " +
									"(" + SMARTTABLE_F_WDAY + " = ?) AND " +
									"(" + SMARTTABLE_F_DATE + " >= ?)" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							"), 0) + " +
							"COALESCE((SELECT " + SMARTSORT_FAR_WEEKDAY_POINTS +
								" FROM " + smartTable +
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") AND " +
									"(" + SMARTTABLE_F_WDAY + " = ?)" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							") , 0) + " +
							"COALESCE((SELECT " + SMARTSORT_NEAR_NEARTIME_POINTS +
								" FROM " + smartTable +
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") AND " +
									"(" + SMARTTABLE_F_TIME + " >= ?) AND " +
									"(" + SMARTTABLE_F_TIME + " < ?) AND " +
									"(" + SMARTTABLE_F_DATE + " >= ?)" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							") , 0) + " +
							"COALESCE((SELECT " + SMARTSORT_FAR_NEARTIME_POINTS +
								" FROM " + smartTable +
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") AND " +
									"(" + SMARTTABLE_F_TIME + " >= ?) AND " +
									"(" + SMARTTABLE_F_TIME + " < ?)" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							"), 0) + " +
							"COALESCE((SELECT " + SMARTSORT_NEAR_FARTIME_POINTS +
								" FROM " + smartTable +
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") AND " +
									"(" + SMARTTABLE_F_TIME + " >= ?) AND " +
									"(" + SMARTTABLE_F_TIME + " < ?) AND " +
									"(" + SMARTTABLE_F_DATE + " >= ?)" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							"), 0) + " +
							"COALESCE((SELECT " + SMARTSORT_FAR_FARTIME_POINTS +
								" FROM " + smartTable + 
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") AND " +
									"(" + SMARTTABLE_F_TIME + " >= ?) AND " +
									"(" + SMARTTABLE_F_TIME + " < ?)" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							"), 0) + " +
							"COALESCE((SELECT " + SMARTSORT_NEARDATE_POINTS +
								" FROM " + smartTable + 
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ") AND " +
									"(" + SMARTTABLE_F_DATE + " >= ?)" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							"), 0) + " +
							"COALESCE((SELECT " + SMARTSORT_FARDATE_POINTS +
								" FROM " + smartTable + 
								" WHERE (" + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ")" +
								" GROUP BY " + SMARTTABLE_F_DAY +
							"), 0)" +
							") DESC," + 
							"(SELECT MAX(" + SMARTTABLE_F_DATE + ")" +
								" FROM " + smartTable +
								" WHERE " + smartTable + "." + SMARTTABLE_F_PUB_ID + " = " + SMARTSORT_TABLE + "." + SMARTTABLE_F_PUB_ID + ")" +
							" DESC";
				
				// The fallback uses scalar subqueries, which take only the first grouped row. Each
				// term therefore adds its points once if any matching day exists, and COALESCE
				// turns no match into 0, so visit counts stop mattering. Its placeholders come in
				// the same order, so the same arguments are reused.
				cur = database.rawQuery(query2, new String[] {String.valueOf(dayOfWeek), String.valueOf(nearDateFrom2),
						String.valueOf(dayOfWeek),
						String.valueOf(nearTimeFrom2), String.valueOf(nearTimeTo2), String.valueOf(nearDateFrom2),
						String.valueOf(nearTimeFrom2), String.valueOf(nearTimeTo2),
						String.valueOf(farTimeFrom2), String.valueOf(farTimeTo2), String.valueOf(nearDateFrom2),
						String.valueOf(farTimeFrom2), String.valueOf(farTimeTo2),
						String.valueOf(nearDateFrom2),
						});
			}
			
			// The GROUP BY yields one row per pub, with the pub's columns starting at position 0.
			while (cur.moveToNext()) {
				IPub pub = getPubFromCursor(cur, 0);
				// exclude a potentially identical pub
				if (i_actPub == null || !pub.equals(i_actPub)) {
					o_resultList.add(pub);
				}
			}
			cur.close();
			
			// Pubs with no drinks since the far date are absent from the temporary table. They
			// follow the ranked pubs, ordered by name with the default collation rather than
			// LOCALIZED.
			if (i_onlySmartOrNot == EOnlySmartOrNot.ALL) {
				// retrieve all other pubs (i.e. which didn't make it into the smart table)
				
				final String query1= "SELECT " + CLASS_FIELDS_STRING + 
						" FROM " + TABLE_NAME +  
						" WHERE " + TC_ID + " NOT IN (" + 
							"SELECT " + SMARTTABLE_F_PUB_ID + " FROM " + smartTable + 
						") ORDER BY " + TC_NAME + " ASC";
				
				cur = database.rawQuery(query1, null);
				while (cur.moveToNext()) {
					IPub pub = getPubFromCursor(cur, 0);
					// exclude a potentially identical pub
					if (i_actPub == null || !pub.equals(i_actPub)) {
						o_resultList.add(pub);
					}
				}
				cur.close();
			}
			
			// The table is dropped before the commit, so it does not outlive the call.
			database.execSQL("DROP TABLE IF EXISTS " + smartTable);
			
			database.setTransactionSuccessful();
		}
		finally {
			database.endTransaction();
			database.close();
		}
	}
	
	/**
	 * Only the id column is fetched, since only the row count decides the result.
	 */
	public static boolean existsPubWithID(long i_pubID)
	{
		boolean result = false;
		
		Database database = Database.getInstance();
		Cursor cur = database.query(TABLE_NAME, new String[] {COLUMN_ID}, WHERE_ID, 
										new String[] {String.valueOf(i_pubID)}, null, null, null);
		result = cur.getCount() > 0;
		cur.close();
		database.close();
		
		return result;
	}
	
	/**
	 * Returns the pub with the given id, or null when no row matches.
	 */
	public static IPub getPubByID(long i_pubID)
	{
		IPub result = null;		

		Database database = Database.getInstance();
		Cursor cur = database.query(TABLE_NAME, CLASS_FIELDS_ARRAY, WHERE_ID, new String[] {String.valueOf(i_pubID)}, 
										null, null, null);
		if (cur.moveToNext()) {
			result = getPubFromCursor(cur, 0);
		}
		cur.close();
		
		database.close();
		return result;
	}
	
	/**
	 * Reads four consecutive columns starting at i_startingCol as id, type, name and note, while
	 * PubFactory.create takes id, a pub flag, note and name in that order. Type 100 gives a true
	 * flag and type 0 gives false.
	 */
	public static IPub getPubFromCursor(Cursor i_cur, int i_startingCol)
	{
		return PubFactory.create(
								i_cur.getLong(i_startingCol + 0),
								i_cur.getLong(i_startingCol + 1) >= TYPE_PUB,
								i_cur.getLong(i_startingCol + 3),
								i_cur.getString(i_startingCol + 2));
	}
	
	/**
	 * Looks for a different row with exactly the same name and returns its id, or -1 if there is
	 * none. A pub that is not yet stored excludes id 0, which AUTOINCREMENT never assigns, so any
	 * row with that name matches. A stored pub excludes its own row.
	 */
	public static long getMatchingPubId(IPub i_pub)
	{
		long result = -1;

		Database database = Database.getInstance();
		try {
			long id;
			if (i_pub.isDBPub())
			{
				id = i_pub.getID();
			}
			else {
				id = 0;
			}
			
			// The '=' comparison uses the column's default BINARY collation, so names that differ
			// only in case do not match.
			Cursor cur = database.query(TABLE_NAME, new String[] {TC_ID}, 
					"(" + WHERE_ALL_PARAMS + ") AND (" + WHERE_NOT_ID + ")",
						new String[] {i_pub.getName(), String.valueOf(id)}, null, null, null);
			
			try {
				if (cur.moveToNext()) {
					// match
					result = cur.getLong(0);
				}
			}
			finally {
				cur.close();
			}
		}
		finally {
			database.close();
		}

		return result;
	}
	
	/**
	 * Stores a positive note id on the pub's row and, only if a row changed, on the object too. A
	 * non-positive id returns false without touching the database. The transaction commits even
	 * when no row changed.
	 */
	public static boolean setNoteID(IPub io_pub, long i_noteId)
	{
		boolean result = false;
		
		if (i_noteId <= 0) {
			return false;
		}

		Database database = Database.getInstance();
		database.beginTransaction();
		try {
			ContentValues values = new ContentValues();
			values.put(COLUMN_NOTE, i_noteId);
			
			int rowsChanged = 0;
			try {
				rowsChanged = database.update(TABLE_NAME, values, WHERE_ID, 
						new String[] {Long.toString(io_pub.getID())});
			}
			catch (SQLiteException e) {
				// a failed update is treated as no row changed
			}
			
			if (rowsChanged > 0) {
				io_pub.assignNoteID(i_noteId);
			}
			
			database.setTransactionSuccessful();
			result =  rowsChanged > 0;
		}
		finally {
			database.endTransaction();
			database.close();
		}
		
		return result;
	}
	
	/**
	 * Reports whether at least one drink refers to this pub. LIMIT 1 stops at the first match, and
	 * ORDER BY NULL asks for no sorting.
	 */
	public static boolean isPubUsed(IPub i_pub)
	{
		final String query = "SELECT 1 FROM " + "beer" +
								" WHERE " + "beer.pub" + " = ?" +
								" ORDER BY NULL" +
								" LIMIT 1";
		boolean result = false;
		Database database = Database.getInstance();
		
		try {
			Cursor cur = database.rawQuery(query, new String[] {String.valueOf(i_pub.getID())});
			try {
				result = cur.moveToNext();
			}
			finally {
				cur.close();
			}
		}
		finally {
			database.close();
		}
		
		return result;
	}
	
	// updater `class`
	static class Updater implements IDBUpdater
	{
		/**
		 * The note column is declared as referencing note.id with ON DELETE SET NULL. The column
		 * order must stay as getPubFromCursor reads it.
		 */
		private static final String CREATE_TABLE = "CREATE TABLE " + PubDBDriver.TABLE_NAME +
														" (" + PubDBDriver.COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
															   PubDBDriver.COLUMN_TYPE + " INTEGER NOT NULL," +
															   PubDBDriver.COLUMN_NAME + " TEXT NOT NULL" + 
															   ", " + COLUMN_NOTE + " INTEGER REFERENCES " + 
															   				"note" + "(" + "id" + ") ON DELETE SET NULL" +
														")";
		private static final String ID_INDEX_NAME = "pub_id_index";
		private static final String CREATE_ID_INDEX = "CREATE INDEX " + ID_INDEX_NAME + 
													   " ON " + TABLE_NAME + "(" + COLUMN_ID + ");";

		private static final String TYPE_NAMELOC_INDEX_NAME = "pub_type_nameLOC_index";
		/**
		 * Matches ORDER_BY_TYPE_NAME, including the LOCALIZED collation, so the type-then-name
		 * listing can use this index.
		 */
		private static final String CREATE_TYPE_NAMELOC_INDEX = "CREATE INDEX " + TYPE_NAMELOC_INDEX_NAME + 
															    " ON " + TABLE_NAME + "(" + COLUMN_TYPE + ", " + COLUMN_NAME + " COLLATE LOCALIZED);";

		
		private SQLiteDatabase mDatabase;
		
		/**
		 * Works on the handle passed in rather than on Database.getInstance().
		 */
		Updater(SQLiteDatabase i_database)
		{
			mDatabase = i_database;
		}
		
		/**
		 * On a fresh install the table gets the note column and both indexes at once, matching
		 * what the upgrade steps add.
		 */
		public void createTables()
		{
			String sql = CREATE_TABLE;
			mDatabase.execSQL(sql);
			
			mDatabase.execSQL(CREATE_ID_INDEX);

			mDatabase.execSQL(CREATE_TYPE_NAMELOC_INDEX);
		}

		/**
		 * Steps are cumulative and run oldest first. From version 7 both run, from 9 only the note
		 * column is added, and from 11 or later nothing runs.
		 */
		public void upgrade(final int i_oldVersion, final int i_newVersion)
		{
			
			if (i_oldVersion < 8) {
				upgrade7To8();
			}
			
			if (i_oldVersion < 11) {
				upgrade10To11();
			}
		}
		
		private void upgrade7To8()
		{
			mDatabase.execSQL(CREATE_TYPE_NAMELOC_INDEX);
		}
		
		/**
		 * After ALTER TABLE ADD COLUMN, existing rows have a NULL note.
		 */
		private void upgrade10To11()
		{
			String addNoteSql = "ALTER TABLE " + TABLE_NAME + " ADD COLUMN " + COLUMN_NOTE + 
										" INTEGER REFERENCES " + 
										"note" + "(" + "id" + ")" + 
										" ON DELETE SET NULL";
			
			mDatabase.execSQL(addNoteSql);
		}
	}
}
