/*
 * Stores beer volumes in the volume table and turns rows into IVolume objects through
 * VolumeFactory. A row with a NULL parent_link is a top-level volume. A divided row points at its
 * parent through parent_link, holds the parent's volume divided by division_factor, and is named
 * DIVISION_NAME_PREFIX plus the parent's name. Updating or deleting a top-level volume also
 * rewrites or deletes its divided rows in the same transaction, and the usage check follows
 * parent_link down through divided rows. Each public method takes the shared Database singleton
 * and calls close on it when done; Database overrides close to do nothing, so the connection stays
 * open.
 */
package cz.valrira.valrira.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cz.valrira.valrira.model.beervolume.IBeerVolumeList;
import cz.valrira.valrira.model.beervolume.IVolume;
import cz.valrira.valrira.model.beervolume.VolumeFactory;

public class BeerVolumeDBDriver {

    static final String   TABLE_NAME                               = "volume";
    /**
     * Two aliases of this same table used by the joined column lists below: the child alias
     * supplies the row's own columns and the parent alias supplies only the parent's name.
     */
    static final String   TABLE_ALIAS_WITH_JOIN_CHILD              = "volume_c";
    static final String   TABLE_ALIAS_WITH_JOIN_PARENT             = "volume_p";

    static final String   COLUMN_ID                                = "id";
    static final String   COLUMN_NAME                              = "name";
    static final String   COLUMN_VOLUME                            = "volume";
    static final String   COLUMN_DIV_FACTOR                        = "division_factor";
    static final String   COLUMN_PARENT_LINK                       = "parent_link";

    static final String   TC_ID                                    = TABLE_NAME + '.' + COLUMN_ID;
    static final String   TC_NAME                                  = TABLE_NAME + '.' + COLUMN_NAME;
    static final String   TC_VOLUME                                = TABLE_NAME + '.' + COLUMN_VOLUME;
    static final String   TC_DIV_FACTOR                            = TABLE_NAME + '.' + COLUMN_DIV_FACTOR;
    static final String   TC_PARENT_LINK                           = TABLE_NAME + '.' + COLUMN_PARENT_LINK;

    /**
     * The column order here and in CLASS_FIELDS_ARRAY is the order getBeerVolumeFromCursor reads
     * by offset, with id, name and volume first, so reordering these lists breaks that mapping.
     */
    static final String   CLASS_FIELDS_STRING                      = TC_ID + ", " +
                                                                     TC_NAME + ", " +
                                                                     TC_VOLUME + ", " +
                                                                     TC_DIV_FACTOR + ", " +
                                                                     TC_PARENT_LINK;
    static final String[] CLASS_FIELDS_ARRAY                       = new String[] { TC_ID,
                                                                                    TC_NAME,
                                                                                    TC_VOLUME,
                                                                                    TC_DIV_FACTOR,
                                                                                    TC_PARENT_LINK };

    /**
     * Six columns read by getBeerVolumeFromCursorWithJoin at offsets 0 to 5: the child's five
     * columns, then the parent's name. The reader treats a NULL parent name as a top-level volume.
     */
    static final String   CLASS_FIELDS_WITH_JOIN_STRING            = TABLE_ALIAS_WITH_JOIN_CHILD + '.' + COLUMN_ID + ", " +
                                                                     TABLE_ALIAS_WITH_JOIN_CHILD + '.' + COLUMN_NAME + ", " +
                                                                     TABLE_ALIAS_WITH_JOIN_CHILD + '.' + COLUMN_VOLUME + ", " +
                                                                     TABLE_ALIAS_WITH_JOIN_CHILD + '.' + COLUMN_DIV_FACTOR + ", " +
                                                                     TABLE_ALIAS_WITH_JOIN_CHILD + '.' + COLUMN_PARENT_LINK + ", " +
                                                                     TABLE_ALIAS_WITH_JOIN_PARENT + '.' + COLUMN_NAME;
    static final String[] CLASS_FIELDS_WITH_JOIN_ARRAY             = new String[] { TABLE_ALIAS_WITH_JOIN_CHILD + '.' + COLUMN_ID,
                                                                                    TABLE_ALIAS_WITH_JOIN_CHILD + '.' + COLUMN_NAME,
                                                                                    TABLE_ALIAS_WITH_JOIN_CHILD + '.' + COLUMN_VOLUME,
                                                                                    TABLE_ALIAS_WITH_JOIN_CHILD + '.' + COLUMN_DIV_FACTOR,
                                                                                    TABLE_ALIAS_WITH_JOIN_CHILD + '.' + COLUMN_PARENT_LINK,
                                                                                    TABLE_ALIAS_WITH_JOIN_PARENT + '.' + COLUMN_NAME };

    /**
     * Selects top-level rows only, because insertDividedBeerVolume always sets parent_link on
     * divided rows.
     */
    private static final String WHERE_IS_NOT_DIVIDED               = COLUMN_PARENT_LINK + " IS NULL";
    private static final String WHERE_DIVIDES                      = COLUMN_PARENT_LINK + " = ?";
    /**
     * Finds the divided row of one parent for one factor, with arguments bound in the order parent
     * id, then factor.
     */
    private static final String WHERE_FIND_DIVIDED                 = '(' + WHERE_DIVIDES + ") AND " +
                                                                     '(' +
                                                                     COLUMN_DIV_FACTOR + " = ?" +
                                                                     ')';
    /**
     * Matches a row with the same name or the same volume; getMatchingVolumeId pairs it with
     * WHERE_NOT_ID so a volume does not match itself.
     */
    private static final String WHERE_ONE_OF_PARAMS                = "((" +
                                                                     COLUMN_NAME + " = ?" +
                                                                     ')' + " OR " +
                                                                     '(' +
                                                                     COLUMN_VOLUME + " = ?" +
                                                                     ')' +
                                                                     ')';
    private static final String WHERE_ID                           = COLUMN_ID + " = ?";
    private static final String WHERE_VOLUME                       = COLUMN_VOLUME + " = ?";
    private static final String WHERE_NOT_ID                       = "id <> ?";

    private static final String ORDER_BY_VOLUME                    = COLUMN_VOLUME + " ASC";

    /**
     * Put in front of the parent's name for divided rows, both on insert and when updateBeerVolume
     * renames them.
     */
    private static final String DIVISION_NAME_PREFIX               = "__DB_HALF_OF_";

    /**
     * Inserts a top-level volume: division_factor takes the column default of 1 and parent_link
     * stays NULL. insertOrThrow throws on failure, so the transaction then ends without being
     * marked successful and rolls back.
     */
    public static long insertBeerVolume(final IVolume volume)
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, volume.getName());
        values.put(COLUMN_VOLUME, volume.getVolume());

        Database db = Database.getInstance();
        db.beginTransaction();
        try
        {
            final long retID = db.insertOrThrow(TABLE_NAME, null, values);
            db.setTransactionSuccessful();
            return retID;
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Writes the new name and volume to the row with this id, then recomputes its divided rows
     * from the stored value. Returns true only when the top-level row existed; the child update
     * runs either way.
     */
    public static boolean updateBeerVolume(final IVolume volume)
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, volume.getName());
        values.put(COLUMN_VOLUME, volume.getVolume());

        Database db = Database.getInstance();
        db.beginTransaction();
        try
        {
            final int rowsAffected = db.update(TABLE_NAME, values, WHERE_ID, new String[] { String.valueOf(volume.getID()) });
            // This must run after the update above, because the subquery reads the parent volume
            // just written. Each child becomes that volume divided by its own factor: a parent
            // changed to 0.5 gives a child with factor 2 a volume of 0.25. Arguments are bound as
            // prefixed name, parent id for the subquery, then parent id for WHERE_DIVIDES.
            db.execSQL("UPDATE " + TABLE_NAME +
                       " SET " + COLUMN_NAME + " = ?," +
                       " " + COLUMN_VOLUME + " = ((" +
                       "SELECT " + COLUMN_VOLUME + " FROM " + TABLE_NAME + " WHERE " + WHERE_ID +
                       ") / " + COLUMN_DIV_FACTOR + ")" +
                       " WHERE " + WHERE_DIVIDES,
                       new String[] { DIVISION_NAME_PREFIX + volume.getName(),
                                      String.valueOf(volume.getID()), String.valueOf(volume.getID()) });
            db.setTransactionSuccessful();
            return rowsAffected > 0;
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Deletes the divided rows that point at this volume, then the volume itself, in one
     * transaction so a failure leaves both in place. The result reflects only the second delete,
     * so it is false when no row has this id, even if children were removed.
     */
    public static boolean deleteBeerVolume(final IVolume volume)
    {
        Database db = Database.getInstance();
        db.beginTransaction();
        try
        {
            db.delete(TABLE_NAME, WHERE_DIVIDES, new String[] { String.valueOf(volume.getID()) });
            final int rowsAffected = db.delete(TABLE_NAME, WHERE_ID, new String[] { String.valueOf(volume.getID()) });
            db.setTransactionSuccessful();
            return rowsAffected > 0;
        }
        finally
        {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns the parent of a divided row. Returns null when the id is not found or when its
     * parent_link is NULL, meaning the row is already top-level.
     */
    public static IVolume getParentOfDividedBeerVolume(final IVolume volume)
    {
        IVolume retVolume = null;
        Database db = Database.getInstance();
        try
        {
            Cursor cursor = db.query(TABLE_NAME,
                                     new String[] { COLUMN_PARENT_LINK },
                                     WHERE_ID,
                                     new String[] { String.valueOf(volume.getID()) },
                                     null, null, null);
            try
            {
                if (cursor.moveToNext() && !(cursor.isNull(0)))
                    retVolume = getBeerVolumeByID(cursor.getLong(0));
            }
            finally
            {
                cursor.close();
            }
        }
        finally
        {
            db.close();
        }
        return retVolume;
    }

    public static IBeerVolumeList getAllBeerVolumes()
    {
        IBeerVolumeList volumeList = VolumeFactory.createEmptyVolumeList();
        getAllBeerVolumes(volumeList);
        return volumeList;
    }

    /**
     * Appends every top-level volume to the given list, smallest volume first, and leaves entries
     * already in the list in place.
     */
    public static void getAllBeerVolumes(final IBeerVolumeList volumeList)
    {
        Database db = Database.getInstance();
        Cursor cursor = db.query(TABLE_NAME,
                                 CLASS_FIELDS_ARRAY,
                                 WHERE_IS_NOT_DIVIDED,
                                 null,
                                 null, null, ORDER_BY_VOLUME);
        while (cursor.moveToNext())
        {
            volumeList.add(getBeerVolumeFromCursor(cursor, 0));
        }

        cursor.close();
        db.close();
    }

    /**
     * Looks up any row, top-level or divided, by id and returns it as a plain volume built from
     * id, name and volume; returns null when no row matches.
     */
    public static IVolume getBeerVolumeByID(final long id)
    {
        IVolume volume = null;
        Database db = Database.getInstance();
        Cursor cursor = db.query(TABLE_NAME,
                                 CLASS_FIELDS_ARRAY,
                                 WHERE_ID,
                                 new String[] { String.valueOf(id) },
                                 null, null, null);
        if (cursor.moveToNext())
        {
            volume = getBeerVolumeFromCursor(cursor, 0);
        }

        cursor.close();
        db.close();

        return volume;
    }

    /**
     * Returns the first row whose stored volume equals the argument, bound as
     * String.valueOf(volume) such as "0.5", or null. No parent_link filter is applied, so a
     * divided row can match too.
     */
    public static IVolume getBeerVolumeByVolume(final double volume)
    {
        IVolume retVolume = null;
        Database db = Database.getInstance();
        try
        {
            Cursor cursor = db.query(TABLE_NAME,
                                     CLASS_FIELDS_ARRAY,
                                     WHERE_VOLUME,
                                     new String[] { String.valueOf(volume) },
                                     null, null, null);
            try
            {
                if (cursor.moveToNext())
                {
                    retVolume = getBeerVolumeFromCursor(cursor, 0);
                }
            }
            finally
            {
                cursor.close();
            }
        }
        finally
        {
            db.close();
        }
        return retVolume;
    }

    /**
     * Finds the stored divided row for this parent and factor. A factor of 1 returns the input
     * volume unchanged without a query; otherwise the result is null when no such row exists yet,
     * and insertDividedBeerVolume creates one.
     */
    public static IVolume getDividedBeerVolume(final IVolume volume, final int factor)
    {
        if (factor == 1)
            return volume;

        IVolume retVolume = null;
        Database db = Database.getInstance();
        try
        {
            Cursor cursor = db.query(TABLE_NAME,
                                     new String[] { TC_ID },
                                     WHERE_FIND_DIVIDED,
                                     new String[] { String.valueOf(volume.getID()), String.valueOf(factor) },
                                     null, null, null);
            try
            {
                if (cursor.moveToNext())
                    retVolume = VolumeFactory.createDividedBeerVolume(volume, factor, cursor.getLong(0));
            }
            finally
            {
                cursor.close();
            }
        }
        finally
        {
            db.close();
        }

        return retVolume;
    }

    /**
     * Always inserts a new divided row, without a transaction; getDividedBeerVolume is the lookup
     * for an existing one. Example: a parent of 0.5 with factor 2 stores volume 0.25, factor 2 and
     * the parent's id as parent_link.
     */
    public static IVolume insertDividedBeerVolume(final IVolume volume, final int factor)
    {
        ContentValues values = new ContentValues();
        values.put(COLUMN_NAME, DIVISION_NAME_PREFIX + volume.getName());
        values.put(COLUMN_VOLUME, volume.getVolume() / factor);
        values.put(COLUMN_DIV_FACTOR, factor);
        values.put(COLUMN_PARENT_LINK, volume.getID());

        Database db = Database.getInstance();
        try
        {
            final long newVolumeID = db.insertOrThrow(TABLE_NAME, null, values);
            return VolumeFactory.createDividedBeerVolume(volume, factor, newVolumeID);
        }
        finally
        {
            db.close();
        }
    }

    /**
     * Builds a plain volume from three consecutive columns starting at offset, in the id, name,
     * volume order of CLASS_FIELDS_ARRAY. A non-zero offset lets it read this table's columns out
     * of a wider joined row. The volume is read as float.
     */
    static IVolume getBeerVolumeFromCursor(final Cursor cursor, final int offset)
    {
        return VolumeFactory.create(cursor.getLong(offset+0), // id
                                    cursor.getString(offset+1), // name
                                    cursor.getFloat(offset + 2)); // volume
    }

    static IVolume getBeerVolumeFromCursorWithJoin(final Cursor cursor, int offset)
    {
        final long id = cursor.getLong(offset+0);
        final String name = cursor.getString(offset+1);
        final float volume = cursor.getFloat(offset+2);
        final int factor = cursor.getInt(offset+3);
        final long parentLink = cursor.getLong(offset+4);
        final String parentName = cursor.getString(offset+5);

        IVolume volumeObject;
        // When the parent name is NULL the row is taken as top-level; the factor and parent_link
        // values read above are then not used.
        if (parentName == null)
        {
            volumeObject = VolumeFactory.create(id, name, volume);
        }
        else
        {
            // Divided rows store the parent's volume divided by the factor, so multiplying
            // restores the parent's volume: 0.25 with factor 2 gives 0.5. This is passed with the
            // parent's id and name and the child's own id.
            final float originalVolume = volume * factor;
            volumeObject = VolumeFactory.createDividedBeerVolume(parentLink, parentName,
                                                                 originalVolume, factor,
                                                                 id);
        }

        return volumeObject;
    }

    /**
     * Returns the id of another row that shares this volume's name or volume value. Returns -1
     * when no such row exists, and only the first match when there are several.
     */
    public static long getMatchingVolumeId(final IVolume volume)
    {
        long retID = -1;
        Database db = Database.getInstance();
        try
        {
            // A volume not yet stored uses 0, which AUTOINCREMENT never assigns because generated
            // ids start at 1, so no row is excluded.
            final long volumeID = volume.isDBVolume() ? volume.getID() : 0;

            Cursor cursor = db.query(TABLE_NAME,
                                     new String[]{TC_ID},
                                     "(" + WHERE_ONE_OF_PARAMS + ") AND (" + WHERE_NOT_ID + ")",
                                     new String[]{volume.getName(), String.valueOf(volume.getVolume()), String.valueOf(volumeID)},
                                     null, null, null);
            try
            {
                if (cursor.moveToNext())
                    retID = cursor.getLong(0);
            }
            finally
            {
                cursor.close();
            }
        }
        finally
        {
            db.close();
        }
        return retID;
    }

    /**
     * True when any beer row references this volume or, recursively, any of the divided rows under
     * it.
     */
    public static boolean isVolumeUsed(final IVolume volume)
    {
        Database db = Database.getInstance();
        try
        {
            return isVolumeUsed(db, volume.getID());
        }
        finally
        {
            db.close();
        }
    }

    private static boolean isVolumeUsed(final Database db,
                                        long volumeID)
    {
        // LIMIT 1 stops at the first referencing beer row, since only whether one exists matters.
        Cursor cursor = db.rawQuery("SELECT 1" +
                                    " FROM beer" +
                                    " WHERE beer.volume = ?" +
                                    " ORDER BY NULL" +
                                    " LIMIT 1",
                                    new String[] { String.valueOf(volumeID) });
        try
        {
            if (cursor.moveToNext())
                return true;
            else
                return isChildVolumeUsed(db, volumeID);
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Walks the rows whose parent_link is this id and calls isVolumeUsed on each, returning true
     * at the first used one. The mutual recursion goes down one parent_link level per call, so it
     * also covers deeper chains.
     */
    private static boolean isChildVolumeUsed(final Database db,
                                             long parentVolumeID)
    {
        Cursor cursor = db.query(TABLE_NAME,
                                 new String[] { TC_ID },
                                 TC_PARENT_LINK + " = ?",
                                 new String[] { String.valueOf(parentVolumeID) },
                                 null, null, null);
        try
        {
            while (cursor.moveToNext())
            {
                if (isVolumeUsed(db, cursor.getLong(0)))
                    return true;
            }

            return false;
        }
        finally
        {
            cursor.close();
        }
    }

    /**
     * Creates and migrates the volume table through the raw SQLiteDatabase passed in by Database's
     * helper callbacks, not through the Database wrapper.
     */
    static class Updater implements IDBUpdater
    {
        private SQLiteDatabase mDatabase;


        /**
         * division_factor defaults to 1 and parent_link may be NULL, so a plain insert yields a
         * top-level row.
         */
        private static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" +
                                                                     COLUMN_ID + " INTEGER PRIMARY KEY AUTOINCREMENT," +
                                                                     COLUMN_NAME + " TEXT," +
                                                                     COLUMN_VOLUME + " REAL NOT NULL," +
                                                                     COLUMN_DIV_FACTOR + " INTEGER NOT NULL DEFAULT 1," +
                                                                     COLUMN_PARENT_LINK + " INTEGER" +
                                                   ")";

        /**
         * The id index is created only for new databases; no upgrade step adds it.
         */
        private static final String ID_INDEX_NAME = TABLE_NAME + "_" + COLUMN_ID + "_index";
        private static final String CREATE_ID_INDEX = "CREATE INDEX " + ID_INDEX_NAME +
                                                      " ON " + TABLE_NAME + "(" + COLUMN_ID + ");";

        private static final String PARENT_LINK_VOLUME_INDEX_NAME = TABLE_NAME + "_" + COLUMN_PARENT_LINK + "_" + COLUMN_VOLUME + "_index";
        private static final String CREATE_PARENT_LINK_VOLUME_INDEX = "CREATE INDEX " + PARENT_LINK_VOLUME_INDEX_NAME +
                                                                      " ON " + TABLE_NAME + "(" + COLUMN_PARENT_LINK + ", " + COLUMN_VOLUME + ");";

        private static final String PARENT_LINK_DIVISION_FACTOR_INDEX_NAME = TABLE_NAME + "_" + COLUMN_PARENT_LINK + "_" + COLUMN_DIV_FACTOR + "_index";
        private static final String CREATE_PARENT_LINK_DIVISION_FACTOR_INDEX = "CREATE INDEX " + PARENT_LINK_DIVISION_FACTOR_INDEX_NAME +
                                                                               " ON " + TABLE_NAME + "(" + COLUMN_PARENT_LINK + ", " + COLUMN_DIV_FACTOR + ");";

        Updater(SQLiteDatabase database)
        {
            mDatabase = database;
        }

        @Override
        public void createTables()
        {
            mDatabase.execSQL(CREATE_TABLE);
            mDatabase.execSQL(CREATE_ID_INDEX);
            mDatabase.execSQL(CREATE_PARENT_LINK_VOLUME_INDEX);
            mDatabase.execSQL(CREATE_PARENT_LINK_DIVISION_FACTOR_INDEX);
        }

        /**
         * Each step is guarded only by the old version. A database at version 5 runs both steps in
         * order, one at 6 or 7 runs only upgrade7To8, and one at 8 or later changes nothing here;
         * newVersion is not used.
         */
        @Override
        public void upgrade(int oldVersion, int newVersion)
        {
            if (oldVersion < 6)
                upgrade5To6();
            if (oldVersion < 8)
                upgrade7To8();
        }

        /**
         * SQLite needs a default when adding a NOT NULL column, and DEFAULT 1 marks every existing
         * row as undivided; parent_link starts NULL for those rows.
         */
        private void upgrade5To6()
        {
            mDatabase.execSQL("ALTER TABLE " + TABLE_NAME +
                              " ADD COLUMN " + COLUMN_DIV_FACTOR + " INTEGER NOT NULL DEFAULT 1");
            mDatabase.execSQL("ALTER TABLE " + TABLE_NAME +
                              " ADD COLUMN " + COLUMN_PARENT_LINK + " INTEGER");
        }

        /**
         * Adds the composite indexes matching the parent_link and division_factor lookup in
         * WHERE_FIND_DIVIDED and the parent_link filter with volume ordering in getAllBeerVolumes.
         */
        private void upgrade7To8()
        {
            mDatabase.execSQL(CREATE_PARENT_LINK_VOLUME_INDEX);
            mDatabase.execSQL(CREATE_PARENT_LINK_DIVISION_FACTOR_INDEX);
        }
    }
}
