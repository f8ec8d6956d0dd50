/*
 * Keeps one SQLiteOpenHelper and one writable SQLiteDatabase for the whole app. The connection is
 * opened once in createInstance and reached through getInstance, whose methods delegate to it. The
 * helper's own getReadableDatabase and getWritableDatabase throw, and close does nothing, so
 * callers that close after every operation leave the shared connection open. doDBMaintenanceAction
 * is the one path that really closes it, runs an action and reopens it. Opening triggers onCreate
 * or onUpgrade, which hand the work to each table's updater in a fixed order, and onOpen turns on
 * foreign keys.
 */
package cz.valrira.valrira.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Database extends SQLiteOpenHelper
{
    public static final String DATABASE_NAME = "valrira";
    /**
     * Raising this makes the next open call onUpgrade with the stored version, and each updater
     * picks its steps from that old version.
     */
    private static final int DATABASE_VERSION = 14;

    private static Database smInstance = null;

    private SQLiteDatabase mDatabase;

    /**
     * Does nothing when an instance already exists; it must run before any getInstance call.
     */
    public static synchronized void createInstance(final Context context)
    {
        if (smInstance == null)
        {
            Database instance = new Database(context);
            // Goes through super.getWritableDatabase because this class's override throws. This
            // call runs onCreate or onUpgrade as needed, then onOpen.
            instance.mDatabase = instance.realOpenDatabase();
            // Sets the locale SQLite uses for LOCALIZED collation on this connection.
            instance.mDatabase.setLocale(new Locale("cs", "CZ"));
            smInstance = instance;
        }
    }

    public interface IDBMaintenanceAction
    {
        void DBAction() throws IOException;
    }

    public static synchronized void doDBMaintenanceAction(final Context context,
                                                          final IDBMaintenanceAction action) throws IOException
    {
        // Closes the real connection before the action runs. The finally block reopens it even
        // when the action throws, so getInstance works again afterwards.
        closeInstance();

        try
        {
            if (action != null)
                action.DBAction();
        }
        finally
        {
            createInstance(context);
        }
    }

    public static synchronized Database getInstance()
    {
        // Thrown before createInstance has run, and also when called from inside a maintenance
        // action while the instance is closed.
        if (smInstance == null)
            throw new NullPointerException("Database not yet initialized");
        return smInstance;
    }

    public void beginTransaction()
    {
        mDatabase.beginTransaction();
    }

    public void setTransactionSuccessful()
    {
        mDatabase.setTransactionSuccessful();
    }

    public void endTransaction()
    {
        mDatabase.endTransaction();
    }

    public Cursor query(String table, String[] columns, String selection,
                        String[] selectionArgs, String groupBy, String having,
                        String orderBy)
    {
        return mDatabase.query(table, columns, selection, selectionArgs,
                               groupBy, having, orderBy);
    }

    public Cursor query(boolean distinct, String table, String[] columns,
                        String selection, String[] selectionArgs, String groupBy,
                        String having, String orderBy, String limit)
    {
        return mDatabase.query(distinct, table, columns, selection, selectionArgs,
                                groupBy, having, orderBy, limit);
    }

    public Cursor rawQuery(String sql, String[] selectionArgs)
    {
        return mDatabase.rawQuery(sql, selectionArgs);
    }

    public void execSQL(String sql)
    {
        mDatabase.execSQL(sql);
    }

    public void execSQL(String sql, Object[] bindArgs)
    {
        mDatabase.execSQL(sql, bindArgs);
    }

    public long insertOrThrow(String table, String nullColumnHack,
                              ContentValues values)
    {
        return mDatabase.insertOrThrow(table, nullColumnHack, values);
    }

    public long insertWithOnConflict(String table, String nullColumnHack,
                                     ContentValues values, int conflictAlgorithm)
    {
        return mDatabase.insertWithOnConflict(table, nullColumnHack, values, conflictAlgorithm);
    }

    public int update(String table, ContentValues values, String whereClause,
                      String[] whereArgs)
    {
        return mDatabase.update(table, values, whereClause, whereArgs);
    }

    public int delete(String table, String whereClause, String[] whereArgs)
    {
        return mDatabase.delete(table, whereClause, whereArgs);
    }

    @Override
    public SQLiteDatabase getReadableDatabase()
    {
        // Blocked so that every access goes through mDatabase, which realOpenDatabase opens once.
        throw new InternalError("INTE: Function getReadableDatabase is forbidden");
    }

    @Override
    public SQLiteDatabase getWritableDatabase()
    {
        throw new InternalError("INTE: Function getWritableDatabase is forbidden");
    }

    @Override
    public void close()
    {
        // DO NOTHING
    }

    /**
     * Copies the bundled asset valrira.db only when no database file exists yet. It must run
     * before createInstance, or the helper creates an empty database first.
     */
    public static void loadDefaultDB(final Context context) throws IOException
    {
        File dbFile = context.getDatabasePath(DATABASE_NAME);
        // An existing file is never overwritten, so the asset only seeds a first start.
        if (!dbFile.exists())
        {
            String dbFileName = DATABASE_NAME;
            dbFileName += ".db";

            //Create the parent path
            dbFile.getParentFile().mkdirs();

            InputStream myInput = context.getAssets().open(dbFileName);
            boolean copied = false;
            try
            {
                OutputStream myOutput = new FileOutputStream(dbFile);
                try
                {
                    byte[] buffer = new byte[1024];
                    int length;
                    // read returns -1 at the end of the stream, which ends the loop.
                    while ((length = myInput.read(buffer)) > 0)
                    {
                        myOutput.write(buffer, 0, length);
                    }
                }
                finally
                {
                    myOutput.close();
                }
                copied = true;
            }
            finally
            {
                // A partial file from a failed copy is deleted, so the next start tries the copy
                // again instead of opening an incomplete file.
                if (!copied)
                    dbFile.delete();
                myInput.close();
            }
        }
    }

    @Override
    public void onOpen(SQLiteDatabase db)
    {
        super.onOpen(db);
        // SQLite enforces foreign keys per connection and leaves them off by default, so they are
        // switched on at each open; read-only handles are skipped.
        if (!db.isReadOnly())
            db.execSQL("PRAGMA foreign_keys=ON;");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase)
    {
        // Runs only for a new file; each updater creates its own tables, in getDBUpdaters order.
        List<IDBUpdater> updaters = getDBUpdaters(sqLiteDatabase);
        for (IDBUpdater updater : updaters)
            updater.createTables();
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion)
    {
        List<IDBUpdater> updaters = getDBUpdaters(sqLiteDatabase);
        for (IDBUpdater updater : updaters)
            updater.upgrade(oldVersion, newVersion);
    }

    public static boolean checkTableExists(final String requestedTableName)
    {
        // Reads sqlite_master through smInstance directly, so createInstance must have run first.
        Cursor cursor = smInstance.query("sqlite_master",
                                         new String[] { "name" },
                                         "type=? AND name=?",
                                         new String[] { "table", requestedTableName },
                                         null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count > 0;
    }

    public static long checkConsistency()
    {
        return DBConsistencyCheck.runCheck();
    }

    //** PRIVATE FUNCTIONS **//

    private Database(Context context)
    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    private SQLiteDatabase realOpenDatabase()
    {
        return super.getWritableDatabase();
    }

    private static void closeInstance()
    {
        if (smInstance != null)
        {
            // Closes the real connection, then drops the singleton, so the next createInstance
            // builds a new helper and reopens the file.
            if (smInstance.mDatabase != null)
                smInstance.mDatabase.close();
            smInstance.close();
            smInstance = null;
        }
    }

    private List<IDBUpdater> getDBUpdaters(SQLiteDatabase database)
    {
        // Creation and upgrade steps run in this list order, with beer last.
        List<IDBUpdater> updaterList = new ArrayList<>();
        updaterList.add(new NoteDBDriver.Updater(database));
        updaterList.add(new PubDBDriver.Updater(database));
        updaterList.add(new BeerDetailsDBDriver.Updater(database));
        updaterList.add(new BeerVolumeDBDriver.Updater(database));
        updaterList.add(new BeerDBDriver.Updater(database));
        return updaterList;
    }

    public static String getOurDatabaseName()
    {
        return DATABASE_NAME;
    }
}
