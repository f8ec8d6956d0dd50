/*
 * Syncs in one direction, from remote items to local records, and records each pairing of local ID
 * and remote ID in a table named by the subclass. A run calls SyncStart, which creates the table
 * and its indexes if they are missing and loads every mapped local ID. It then calls SyncItem for
 * each remote item, and finally SyncStop. SyncItem merges the item into its mapped local record or
 * adds a new one, and strikes merged IDs off the loaded set. SyncStop deletes the local records
 * still left in that set, which are the ones no remote item matched in this run.
 */
package cz.valrira.valrira.sync;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.util.SparseBooleanArray;

import cz.valrira.valrira.db.Database;
import cz.valrira.valrira.model.EBeersExist;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public abstract class COneWaySyncer
{
    public interface ISyncRemoteItem
    {
        long GetRemoteID();
    }

    public static final String COLUMN_LOCAL = "local_id";
    public static final String COLUMN_REMOTE = "remote_id";

    /**
     * Holds a %s for the table name and is spliced into the index statement, so each index
     * statement takes the table name twice.
     */
    private static final String LOCAL_INDEX_NAME = "%s_local_index";
    private static final String QUERY_LOCAL_WHERE = COLUMN_LOCAL + "=?";

    private static final String REMOTE_INDEX_NAME = "%s_remote_index";
    private static final String QUERY_REMOTE_WHERE = COLUMN_REMOTE + "=?";

    /**
     * UNIQUE on both columns lets each local ID and each remote ID appear in at most one mapping.
     */
    private static final String CREATE_TABLE =
            "CREATE TABLE %s ("
            + COLUMN_LOCAL + " INTEGER UNIQUE,"
            + COLUMN_REMOTE + " INTEGER UNIQUE);";

    /**
     * With a table named pub_sync, formatting with the name twice gives CREATE INDEX
     * pub_sync_local_index ON pub_sync (local_id);.
     */
    private static final String CREATE_INDEX_LOCAL =
            "CREATE INDEX " + LOCAL_INDEX_NAME + " ON %s"
            + " (" + COLUMN_LOCAL + ");";

    private static final String CREATE_INDEX_REMOTE =
            "CREATE INDEX " + REMOTE_INDEX_NAME + " ON %s"
                    + " (" + COLUMN_REMOTE + ");";

    /**
     * Marks a remote ID that has no mapping, which relies on no local ID ever being -1.
     */
    private static long INVALID_LOCAL_ID = -1;

    /**
     * Stays null until SyncStart fills it, so calling SyncItem or SyncStop before SyncStart can
     * hit null.
     */
    private Set<Long> SyncedLocalIDs;

    /**
     * Returns the mapped local IDs as int keys set to true, and the cast keeps only the low 32
     * bits of each ID. A SQLiteException, such as one from a missing table, yields an empty map.
     */
    public SparseBooleanArray getLocalIDMap()
    {
        Database db = Database.getInstance();
        SparseBooleanArray map;

        try {
            Cursor cursor = db.query(
                    GetSyncTableName(),
                    new String[]{COLUMN_LOCAL},
                    null, null,
                    null, null,
                    null
            );

            map = new SparseBooleanArray(cursor.getCount());

            while (cursor.moveToNext()) {
                map.put((int) cursor.getLong(0), true);
            }

            cursor.close();
        }
        catch (SQLiteException e) {
            map = new SparseBooleanArray();
        }

        db.close();

        return map;
    }

    /**
     * Checked exception for Sync, with the usual message and cause constructors.
     */
    public static class CSyncerException extends Exception
    {
        private static final long serialVersionUID = 1L;

        public CSyncerException() { }

        public CSyncerException(String message, Throwable throwable) { super(message, throwable); }

        public CSyncerException(String message) {
            super(message);
        }

        public CSyncerException(Throwable throwable) {
            super(throwable);
        }
    }

    public abstract void Sync() throws CSyncerException;

    /**
     * String.format inserts this name into SQL unquoted, so it must be a plain table name.
     */
    protected abstract String GetSyncTableName();

    /**
     * Removes one local record; throwing EBeersExist keeps both the record and its mapping.
     */
    protected abstract void Delete(long localID) throws EBeersExist;

    /**
     * The returned local ID goes into the UNIQUE local_id column, so if it is already mapped,
     * insertOrThrow fails.
     */
    protected abstract long Add(ISyncRemoteItem item);

    protected abstract boolean IsValidLocalID(long localID);

    protected abstract void Merge(long localID, ISyncRemoteItem item);

    /**
     * Each record is deleted before its mapping row. An EBeersExist stops the loop at that ID and
     * leaves its mapping and those of every later ID.
     */
    protected void Delete(Set<Long> localIDs) throws EBeersExist
    {
        Iterator<Long> it = localIDs.iterator();
        while (it.hasNext()) {
            long localID = it.next();
            Delete(localID);
            DeleteItemFromSyncDB(localID);
        }
    }

    protected final void SyncStart()
    {
        // The table must exist before the query in LoadSyncedLocalIDs, because on a missing table
        // that query fails and nothing is loaded.
        CheckAndCreateTable();

        LoadSyncedLocalIDs();
    }

    protected final void SyncItem(ISyncRemoteItem item)
    {
        long localID = GetLocalIDFromRemote(item.GetRemoteID());
        // A mapping whose local record no longer validates falls through to Add, and gives way
        // to the new mapping.
        if ( (localID != INVALID_LOCAL_ID) && (IsValidLocalID(localID)) ) {
            Merge(localID, item);
            SyncedLocalIDs.remove(localID);
        }
        else {
            if (localID != INVALID_LOCAL_ID) {
                // The stale row must go first because its remote_id is UNIQUE, and the insert
                // below would otherwise throw.
                DeleteItemFromSyncDB(localID);
                SyncedLocalIDs.remove(localID);
            }
            // This new local ID was not loaded at SyncStart, so SyncStop leaves it alone.
            long newLocalID = Add(item);
            AddNewItemToSyncDB(newLocalID, item.GetRemoteID());
        }
    }

    protected final void SyncStop()
    {
        // What remains are mapped local IDs that no remote item reached in this run; the loop does
        // not change the set itself.
        for (Long localID : SyncedLocalIDs) {
            try {
                // An item that throws EBeersExist keeps its record and mapping; the others are
                // still deleted.
                Delete(Collections.singleton(localID));
            }
            catch (EBeersExist e) {
                /* Items that are still in use are left in place */
            }
        }
    }

    private void CheckAndCreateTable()
    {
        String tableName = GetSyncTableName();
        Database db = Database.getInstance();
        // Only a missing table triggers creation; an existing table is used as it is, whether or
        // not its indexes exist.
        if (!Database.checkTableExists(tableName)) {

            db.execSQL(
                    String.format(
                            CREATE_TABLE,
                            tableName
                    )
            );

            db.execSQL(
                    String.format(
                            CREATE_INDEX_LOCAL,
                            tableName, tableName
                    )
            );

            db.execSQL(
                    String.format(
                            CREATE_INDEX_REMOTE,
                            tableName, tableName
                    )
            );
        }
        db.close();
    }

    private void LoadSyncedLocalIDs()
    {
        // A fresh set each run drops IDs left over from an earlier run.
        SyncedLocalIDs = new HashSet<>();
        Database db = Database.getInstance();
        try {
            Cursor cursor = db.query(
                    GetSyncTableName(),
                    new String[]{COLUMN_LOCAL},
                    null, null,
                    null, null,
                    null
            );

            while (cursor.moveToNext()) {
                SyncedLocalIDs.add(cursor.getLong(0));
            }

            cursor.close();
        }
        catch (SQLiteException e) {
            /* Keeps the IDs loaded so far */
        }

        db.close();
    }

    private long GetLocalIDFromRemote(long remoteID)
    {
        long localID = INVALID_LOCAL_ID;
        Database db = Database.getInstance();
        // Unlike the two loaders, this query does not catch a SQLiteException, so it reaches the
        // caller.
        Cursor cursor = db.query(
                GetSyncTableName(),
                new String[] { COLUMN_LOCAL },
                QUERY_REMOTE_WHERE,
                new String[] { String.valueOf(remoteID) },
                null, null,
                null
        );

        // remote_id is UNIQUE, so at most one row matches, and when none does the result stays -1.
        if (cursor.moveToNext() == true) {
            localID = cursor.getLong(0);
        }

        cursor.close();

        db.close();

        return localID;
    }

    private void AddNewItemToSyncDB(long localID, long remoteID)
    {
        ContentValues data = new ContentValues();
        data.put(COLUMN_LOCAL, localID);
        data.put(COLUMN_REMOTE, remoteID);

        Database db = Database.getInstance();
        db.insertOrThrow(GetSyncTableName(), null, data);
        db.close();
    }

    private void DeleteItemFromSyncDB(long localID)
    {

        Database db = Database.getInstance();

        // Removes only the mapping row, not the local record.
        db.delete(
                GetSyncTableName(),
                QUERY_LOCAL_WHERE,
                new String[] { String.valueOf(localID) }
        );

        db.close();
    }
}
