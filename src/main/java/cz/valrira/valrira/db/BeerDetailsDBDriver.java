package cz.valrira.valrira.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import cz.valrira.valrira.model.beerdetails.BeerDetailsFactory;
import cz.valrira.valrira.model.beerdetails.IBeerDetails;
import cz.valrira.valrira.model.beerdetails.IBeerDetailsList;

import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers for the beerdetails and drinkdescnote tables. Every method takes
 * Database.getInstance() and closes it when done.
 */
public class BeerDetailsDBDriver {

	static final String TABLE_NAME = "beerdetails";

	static final String COLUMN_ID = "id";
	static final String TC_ID = TABLE_NAME + "." + COLUMN_ID;
	static final String COLUMN_BREWERY = "brewery";
	static final String TC_BREWERY = TABLE_NAME + "." + COLUMN_BREWERY;
	static final String COLUMN_GRADE = "grade";
	static final String TC_GRADE = TABLE_NAME + "." + COLUMN_GRADE;
	static final String COLUMN_COLOR = "color";
	static final String TC_COLOR = TABLE_NAME + "." + COLUMN_COLOR;
	static final String COLUMN_NAME = "name";
	static final String TC_NAME = TABLE_NAME + "." + COLUMN_NAME;
	static final String COLUMN_NOTE = "note";
	static final String TC_NOTE = TABLE_NAME + "." + COLUMN_NOTE;


//
// CONSTANTS FOR THE NOTE-DRINKDESC ASSOCIATION
//
	static final String DRINKDESCNOTE_TABLE_NAME = "drinkdescnote";

	static final String COLUMN_DRINKDESCNOTE_DRINKDESC = "drinkdesc";
	static final String TC_DRINKDESCNOTE_DRINKDESC = DRINKDESCNOTE_TABLE_NAME + "." + COLUMN_DRINKDESCNOTE_DRINKDESC;
	static final String COLUMN_DRINKDESCNOTE_NOTE = "note";
	static final String TC_DRINKDESCNOTE_NOTE = DRINKDESCNOTE_TABLE_NAME + "." + COLUMN_DRINKDESCNOTE_NOTE;


	//"All fields" string for query()
	static final String CLASS_FIELDS_STRING =
			TC_ID + ", " +
			TC_BREWERY + ", " +
			TC_GRADE + ", " +
			TC_COLOR + ", " +
			TC_NAME + ", " +
			TC_NOTE;

	/**
	 * This order must match the column indexes 0..5 (plus offset) read in
	 * getBeerDetailsFromCursor().
	 */
	static final String[] CLASS_FIELDS_ARRAY = {
			TC_ID,
			TC_BREWERY,
			TC_GRADE,
			TC_COLOR,
			TC_NAME,
			TC_NOTE };

	static final String CLASS_DRINKDESCNOTE_FIELDS_STRING =
			TC_DRINKDESCNOTE_DRINKDESC + ", " +
			TC_DRINKDESCNOTE_NOTE;

	static final String[] CLASS_DRINKDESCNOTE_FIELDS_ARRAY = {
			TC_DRINKDESCNOTE_DRINKDESC,
			TC_DRINKDESCNOTE_NOTE };


	//Helper where args
	private static final String WHERE_ID =
			COLUMN_ID + " = ?";

	private static final String WHERE_NOT_ID =
			COLUMN_ID + " <> ?";

	private static final String WHERE_DRINK_DESC =
			COLUMN_DRINKDESCNOTE_DRINKDESC + " = ?";

	/**
	 * Empty strings are stored as NULL, so COALESCE turns NULL back into "" and an empty argument
	 * matches it. For example, a NULL brewery matches the argument "".
	 */
	private static final String WHERE_ALL_PARAMS_OR_NULL =
			"(COALESCE(" + COLUMN_BREWERY + ", \"\") = ?) AND (COALESCE(" + COLUMN_GRADE + ", \"\") = ?) AND (COALESCE(" + COLUMN_COLOR + ", \"\") = ?) AND (COALESCE(" + COLUMN_NAME + ", \"\") = ?)";

	//Helper order bys
	private static final String ORDER_BY_BREWERY =
			COLUMN_BREWERY + " COLLATE LOCALIZED ASC";

	private static final String ORDER_BY_COLOR =
			COLUMN_COLOR + " COLLATE LOCALIZED ASC";

	/**
	 * Full list sort: brewery, then grade, color and name, all compared with the localized
	 * collation.
	 */
	private static final String ALL_LIST_ORDER_BY =
			COLUMN_BREWERY + " COLLATE LOCALIZED ASC" + ", " +
			COLUMN_GRADE + " COLLATE LOCALIZED ASC" + ", " +
			COLUMN_COLOR + " COLLATE LOCALIZED ASC" + ", " +
			COLUMN_NAME + " COLLATE LOCALIZED ASC";


//
// INSERT QUERY
//
	public static long insertBeerDetails(IBeerDetails details) {
		long nNewID = -1L;

		//Prepare data
		ContentValues args = new ContentValues();
		// Empty strings are written as NULL and read back as "" by getBeerDetailsFromCursor().
		// Getters must not return null, because emptyStringToNULL() calls equals() on the value.
		// The note column is not written, so a new row starts with a NULL note.
		args.put(COLUMN_BREWERY, emptyStringToNULL(details.getBrewery()));
		args.put(COLUMN_GRADE, emptyStringToNULL(details.getGrade()));
		args.put(COLUMN_COLOR, emptyStringToNULL(details.getColor()));
		args.put(COLUMN_NAME, emptyStringToNULL(details.getName()));

		//Run query
		Database db = Database.getInstance();
		// insertOrThrow() throws on failure instead of returning -1. On success it returns the new
		// autoincrement row id.
		try {nNewID = db.insertOrThrow(TABLE_NAME, null, args);}
		finally {db.close();}

		return nNewID;
	} //end of insertBeerDetails()


	public static boolean updateBeerDetails(IBeerDetails details) {
		boolean bRetVal = false;
		int nAffectedRows = 0;

		//Prepare data
		ContentValues args = new ContentValues();
		args.put(COLUMN_BREWERY, emptyStringToNULL(details.getBrewery()));
		args.put(COLUMN_GRADE, emptyStringToNULL(details.getGrade()));
		args.put(COLUMN_COLOR, emptyStringToNULL(details.getColor()));
		args.put(COLUMN_NAME, emptyStringToNULL(details.getName()));
		// A note ID of 0 means "no note". The column is then left as it is, so this update never
		// clears an existing note.
		if (details.getNoteID() != 0L) {
			args.put(COLUMN_NOTE, details.getNoteID());
		}

		//Run query
		Database db = Database.getInstance();
		try {
			String aWhereArgs[] = {Long.toString(details.getID())};
			nAffectedRows = db.update(TABLE_NAME, args, WHERE_ID, aWhereArgs);
			bRetVal = (nAffectedRows > 0);
		}
		finally {db.close();}

		return bRetVal;
	} //end of updateBeerDetails()


	//Delete
	public static boolean deleteBeerDetails(IBeerDetails details) {
		boolean bRetVal = false;
		int nAffectedRows = 0;

		Database db = Database.getInstance();
		try {
			String aWhereArgs[] = {Long.toString(details.getID())};
			nAffectedRows = db.delete(TABLE_NAME, WHERE_ID, aWhereArgs);
			bRetVal = (nAffectedRows > 0);
		}
		finally {db.close();}

		return bRetVal;
	} //end of deleteBeerDetails()


	/**
	 * Gets all beerdetails stored in the DB.
	 * @return object conforming to IBeerDetailsList which contains BeerDetails instances
	 * that are managed by DB.
	 */
	public static IBeerDetailsList getAllBeerDetails() {
		IBeerDetailsList lstDetails = BeerDetailsFactory._createEmptyBeerDetailsList();
		getAllBeerDetails(lstDetails);
		return lstDetails;
	}


	/**
	 * Gets all beerdetails stored in the DB and puts them in existing IBeerDetailsList object.
	 * @param lstDBDetails - object which conforms to IBeerDetailsList. It holds BeerDetails instances
	 * that have been ADDED by this method.
	 */
	public static void getAllBeerDetails(IBeerDetailsList lstDBDetails) {
		Database db = Database.getInstance();

		// Rows are appended, and the passed list is not cleared first.
		Cursor c = db.query(TABLE_NAME, CLASS_FIELDS_ARRAY, null, null, null, null, ALL_LIST_ORDER_BY);
		while (c.moveToNext()) {
			IBeerDetails details = getBeerDetailsFromCursor(c, 0);
			lstDBDetails.add(details);
		}
		c.close();

		db.close();
	}


	public static List<String> getAllBreweries() {
		Database db = Database.getInstance();
		List<String> list;

		//Get unique (distinct) brewery values in the DB.
		Cursor c = db.query(true, TABLE_NAME, new String[] {COLUMN_BREWERY}, null, null, null, null, ORDER_BY_BREWERY, null);
		list = cursor2StringList(c);
		c.close();

		db.close();

		return list;
	}


	public static List<String> getAllColors() {
		Database db = Database.getInstance();
		List<String> list;

		//Get unique (distinct) color values in the DB.
		Cursor c = db.query(true, TABLE_NAME, new String[] {COLUMN_COLOR}, null, null, null, null, ORDER_BY_COLOR, null);
		list = cursor2StringList(c);
		c.close();

		db.close();

		return list;
	}


	/**
	 * @param lID - beerdetails id in the DB.
	 * @return IBeerDetails instance constructed from the beerdetails row of the DB or NULL.
	 */
	public static IBeerDetails getBeerDetailsByID(long lID) {
		IBeerDetails details = null;
		Database db = Database.getInstance();

		try {
			Cursor c = db.query(TABLE_NAME, CLASS_FIELDS_ARRAY, WHERE_ID, new String[] {String.valueOf(lID)}, null, null, null);
			try {
				if (c.moveToNext()) {details = getBeerDetailsFromCursor(c, 0);}
			}
			finally {c.close();}
		}
		finally {db.close();}

		return details;
	} //end of getBeerDetailsByID()


	/**
	 * Utility function which constructs an instance of BeerDetails (a class
	 * conforming to the IBeerDetails interface) from current row of a cursor.<br>
	 * Note: this function does not move the cursor position, it retrieves the data from current
	 * row!
	 * @param c - point to the cursor with templets defined above.
	 * @param nOffset - allows the caller to specify this function to read columns beginning at
	 * a certain position
	 * @return IBeerDetails instance populated from the current row; missing strings become empty.
	 */
	public static IBeerDetails getBeerDetailsFromCursor(Cursor c, int nOffset) {
		long lNoteID = 0L;

		long lID = c.getLong(0 + nOffset);
		String strBrewery = NULLToEmptyString(c.getString(1 + nOffset));
		String strGrade = NULLToEmptyString(c.getString(2 + nOffset));
		String strColor = NULLToEmptyString(c.getString(3 + nOffset));
		String strName = NULLToEmptyString(c.getString(4 + nOffset));

		// A NULL note (none set, or the note was deleted via ON DELETE SET NULL) is read as 0 by
		// getLong(). This matches the "0 = no note" convention.
		lNoteID = c.getLong(5 + nOffset);

		IBeerDetails details =
				BeerDetailsFactory.createBeerDetails(lID, lNoteID, strBrewery, strGrade, strColor, strName);

		return details;
	} //end of getBeerDetailsFromCursor()


	/**
	 * @param details - IBeerDetails instance to check against the DB instances.
	 * @return defined BeerDetails ID or -1L if the DB does not contain such BeerDetails.
	 */
	public static long getMatchingBeerDetailsId(IBeerDetails details) {
		long lRetVal = -1L;

		Database db = Database.getInstance();
		try {
			long lId = 0L;
			// Non-DB details keep lId 0. Autoincrement ids start at 1, so "id <> 0" then excludes
			// nothing. For DB details the row itself is excluded, so only another row with
			// identical fields is found.
			if (details.isDBBeerDetails()) {lId = details.getID();}

			//SELECT beerdetails.id
			//  FROM beerdetails
			//  WHERE ((COALESCE(brewery, "") = 'brewery') AND (COALESCE(grade, "") = 'grade') AND (COALESCE(color, "") = 'color') AND (COALESCE(name, "") = 'name'))
			//AND (id <> '0')
			String strWhere = "(" + WHERE_ALL_PARAMS_OR_NULL + ") AND (" + WHERE_NOT_ID + ")";
			String aArgs[] = {details.getBrewery(), details.getGrade(), details.getColor(), details.getName(), String.valueOf(lId)};

			Cursor c = db.query(TABLE_NAME, new String[] {TC_ID}, strWhere, aArgs, null, null, null);
			try {
				if (c.moveToNext()) {lRetVal = c.getLong(0);}
			}
			finally {c.close();}
		}
		finally {db.close();}

		return lRetVal;
	} //end of getMatchingBeerDetailsId()


	/**
	 * @param strDrinkDesc = name/description of a drink as saved in the Drink instance.
	 * @return infile note ID associated with the description or 0 if the
	 * DB does not contain such reference.
	 */
	public static long getDrinkDescNoteID(String strDrinkDesc) {
		// Returns 0 when no row exists. It also returns 0 when the note was deleted and the column
		// was set to NULL.
		long lRetVal = 0L;

		String aWhereFields[] = {COLUMN_NOTE};
		Database db = Database.getInstance();
		try {
			Cursor c = db.query(
					DRINKDESCNOTE_TABLE_NAME,
					aWhereFields,
					WHERE_DRINK_DESC,
					new String[] {strDrinkDesc},
					null, null, null);
			try {
				if (c.moveToFirst()) {
					lRetVal = c.getLong(0);
				}
			}
			finally {c.close();}
		}
		finally {db.close();}

		return lRetVal;
	} //end of getDrinkDescNoteID()


	/**
	 * Updates the beerdetails NOTE field in the DB.<br>
	 * WARNING: no validation takes place whether the note ID is valid!
	 * @return TRUE if the note field has been set.<br>
	 * FALSE if the override operation failed or the new note id is 0 (note is deleted!) or
	 * the new note id is negative.
	 */
	public static boolean setNoteID(IBeerDetails details, long lNewNoteID) {
		// 0 and negative IDs are rejected before the database is opened.
		if (lNewNoteID <= 0) {
			return false;
		}

		int nAffectedRows = 0;
		Database db = Database.getInstance();
		try {
			ContentValues args = new ContentValues();
			args.put(COLUMN_NOTE, lNewNoteID);

			try {
				String aWhereArgs[] = {Long.toString(details.getID())};
				// An SQLiteException is caught below, which leaves nAffectedRows at 0, so false is
				// returned.
				nAffectedRows = db.update(TABLE_NAME, args, WHERE_ID, aWhereArgs);
			}
			catch (SQLiteException exc) {}
		}
		finally {db.close();}

		return (nAffectedRows > 0);
	} //end of setNoteID()


	/**
	 * @param strDrinkDesc - name/description of a drink as saved in the Drink instance.
	 * @param lNewNoteID - note to connect to
	 * @return TRUE if the connection has been stored, FALSE otherwise.
	 */
	public static boolean setDrinkDescNoteID(String strDrinkDesc, long lNewNoteID) {
		// drinkdesc is the primary key and note must be positive. Empty descriptions and
		// non-positive IDs are refused.
		if (strDrinkDesc.isEmpty() || (lNewNoteID <= 0L)) {
			return false;
		}

		Database db = Database.getInstance();
		try {
			ContentValues args = new ContentValues();
			args.put(COLUMN_DRINKDESCNOTE_DRINKDESC, strDrinkDesc);
			args.put(COLUMN_DRINKDESCNOTE_NOTE, lNewNoteID);

			try {
				// REPLACE deletes any row conflicting on the drinkdesc primary key or the UNIQUE
				// note column. Linking a note that already belongs to another description removes
				// that other description's row.
				db.insertWithOnConflict(
						DRINKDESCNOTE_TABLE_NAME,
						COLUMN_DRINKDESCNOTE_DRINKDESC,
						args,
						SQLiteDatabase.CONFLICT_REPLACE);
				return true;
			}
			catch (SQLiteException exc) {}
		}
		finally {db.close();}

		return false;
	} //end of setDrinkDescNoteID()


	/**
	 * Removes the drinkdescription<->note connection.
	 * @param strDrinkDesc - name/description of a drink as saved in the Drink instance.
	 * @return TRUE if the connection has been removed or FALSE if no such connection exists.
	 */
	public static boolean deleteDrinkDescNoteID(String strDrinkDesc) {
		int nAffectedRows = 0;

		Database db = Database.getInstance();
		try {
			nAffectedRows = db.delete(
					DRINKDESCNOTE_TABLE_NAME,
					WHERE_DRINK_DESC,
					new String[] {strDrinkDesc});
		}
		finally {db.close();}

		return (nAffectedRows > 0);
	} //end of deleteDrinkDescNoteID()


	/**
	 * @return TRUE if BEER table contains reference to the specified beerdetails.
	 * FALSE if BEER table lacks such reference.
	 */
	public static boolean isBeerDetailsUsed(IBeerDetails details) {
		boolean bRetVal = false;

		String aSelectionArgs[] = {String.valueOf(details.getID())};
		Database db = Database.getInstance();
		try {
			// Existence check only. LIMIT 1 stops at the first referencing beer row.
			String rawQuery =
				"SELECT 1 " +
					"FROM beer " +
					"WHERE beer.details = ? " +
						"ORDER BY NULL " +
						"LIMIT 1";
			Cursor c = db.rawQuery(rawQuery, aSelectionArgs);
			try {bRetVal = c.moveToNext();}
			finally {c.close();}
		}
		finally {db.close();}

		return bRetVal;
	} //end of isBeerDetailsUsed()


	private static String emptyStringToNULL(String strSubj) {
		return ((strSubj.equals("")) ? null : strSubj);
	}


	/**
	 * Converts a cursor returning a column of strings into string list.
	 * @param c - pointer to cursor.
	 * @return string list with cursor strings from column 0. Empty if the cursor is
	 * empty.
	 */
	private static List<String> cursor2StringList(Cursor c) {
		// getCount() is only a capacity hint. NULL values are skipped, so the list may be shorter
		// than the cursor.
		List<String> list = new ArrayList<>(c.getCount());

		while (c.moveToNext()) {
			String strVal = c.getString(0);
			if (strVal != null) {list.add(strVal);}
		}

		return list;
	}


	private static String NULLToEmptyString(String strValue) {
		return ((strValue == null) ? "" : strValue);
	}


//
// INNER CLASS DBUpdater
//
	static class Updater implements IDBUpdater {
		/**
		 * Deleting a note sets the reference to NULL, which is then read as note ID 0.
		 */
		private static final String CREATE_TABLE =
				"CREATE TABLE " + BeerDetailsDBDriver.TABLE_NAME + " (" +
					COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
					COLUMN_BREWERY + " TEXT," +
					COLUMN_GRADE + " TEXT," +
					COLUMN_COLOR + " TEXT," +
					COLUMN_NAME + " TEXT," +
					COLUMN_NOTE + " INTEGER REFERENCES note(id) ON DELETE SET NULL" +
				")";

		/**
		 * ID_INDEX_NAME is declared below. The qualified name avoids an illegal forward reference,
		 * and since it is a compile-time constant, its value is already set here.
		 */
		private static final String CREATE_ID_INDEX =
			"CREATE INDEX " + Updater.ID_INDEX_NAME +
					" ON " + TABLE_NAME + "(" + COLUMN_ID + ");";

		private static final String ID_INDEX_NAME =
				BeerDetailsDBDriver.TABLE_NAME + "_" + BeerDetailsDBDriver.COLUMN_ID + "_index";

		/**
		 * One row per description and at most one description per note, because note is UNIQUE.
		 */
		private static final String CREATE_DRINKDESCNOTE_TABLE =
				"CREATE TABLE " + DRINKDESCNOTE_TABLE_NAME + " (" +
					COLUMN_DRINKDESCNOTE_DRINKDESC + " TEXT NOT NULL DEFAULT '' PRIMARY KEY, " +
					COLUMN_DRINKDESCNOTE_NOTE + " INTEGER UNIQUE REFERENCES note(id) ON DELETE SET NULL" +
				")";

		private SQLiteDatabase mDatabase;


		Updater(SQLiteDatabase database) {
			mDatabase = database;
		}


		@Override
		public void createTables() {
			// Builds the latest schema directly, including the note column and the drinkdesc
			// table. upgrade() steps must not also run on a fresh database.
			mDatabase.execSQL(CREATE_TABLE);
			mDatabase.execSQL(CREATE_ID_INDEX);
			mDatabase.execSQL(CREATE_DRINKDESCNOTE_TABLE);
		}


		//Database version 11
		private void upgrade10To11() {
			mDatabase.execSQL(
				"ALTER TABLE " + BeerDetailsDBDriver.TABLE_NAME +
					" ADD COLUMN " + BeerDetailsDBDriver.COLUMN_NOTE +
					" INTEGER REFERENCES note(id) ON DELETE SET NULL"
			);
		}


		//Database version 12
		private void upgrade11To12() {
			mDatabase.execSQL(CREATE_DRINKDESCNOTE_TABLE);
		}


		//Database ID increased from oldVersion to newVersion - update the database components
		@Override
		public void upgrade(int oldVersion, int newVersion) {
			// Steps are cumulative and run in order, e.g. a version 10 database gets both.
			// newVersion is not consulted. A new schema change needs both a step here and a
			// matching change in the CREATE statements.
			if (oldVersion < 11) {
				upgrade10To11();
			}

			if (oldVersion < 12) {
				upgrade11To12();
			}
		}


	} //end of BeerDetailsDBDriver.Updater

} //end of BeerDetailsDBDriver
