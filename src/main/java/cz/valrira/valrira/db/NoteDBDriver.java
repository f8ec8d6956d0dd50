/*
 * Stores notes and their attachments in two SQLite tables and serves them to the omninotes library
 * through its database helper interface. Each public operation gets the Database singleton, does
 * its reads or writes, and closes it in a finally block. The private attachment helpers take the
 * caller's Database instead, so they share its handle and, inside updateNote, its transaction.
 * Column names come in two forms: bare ones for ContentValues and DDL, and table-qualified ones
 * for SELECT text. The nested Updater creates, drops and upgrades the schema on a raw
 * SQLiteDatabase, and the tables must exist before any note is read or written.
 */
package cz.valrira.valrira.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.util.Log;

import cz.valrira.valrira.db.backup.BackupDB;

import it.feio.android.omninoteslib.db.IOmniDBHelper;
import it.feio.android.omninoteslib.models.Attachment;
import it.feio.android.omninoteslib.models.Note;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NoteDBDriver implements IOmniDBHelper {

    /**
     * The _COLUMN_ constants are bare names for ContentValues and CREATE TABLE. The _TC_ constants
     * add the table prefix and are used when building SELECT and WHERE text.
     */
    public static final String NOTE_TABLE_NAME = "note";
    public static final String NOTE_TC_ID = NOTE_TABLE_NAME + ".id";
    public static final String NOTE_COLUMN_ID = "id";
    public static final String NOTE_TC_CREATION = NOTE_TABLE_NAME + ".creation";
    public static final String NOTE_COLUMN_CREATION = "creation";
    public static final String NOTE_TC_LAST_MODIFICATION = NOTE_TABLE_NAME + ".last_modification";
    public static final String NOTE_COLUMN_LAST_MODIFICATION = "last_modification";
    public static final String NOTE_TC_TITLE = NOTE_TABLE_NAME + ".title";
    public static final String NOTE_COLUMN_TITLE = "title";
    public static final String NOTE_TC_CONTENT = NOTE_TABLE_NAME + ".content";
    public static final String NOTE_COLUMN_CONTENT = "content";
    public static final String NOTE_TC_ARCHIVED = NOTE_TABLE_NAME + ".archived";
    public static final String NOTE_COLUMN_ARCHIVED = "archived";
    public static final String NOTE_TC_TRASHED = NOTE_TABLE_NAME + ".trashed";
    public static final String NOTE_COLUMN_TRASHED = "trashed";
    public static final String NOTE_TC_CATEGORY_ID = NOTE_TABLE_NAME + ".category_id";
    public static final String NOTE_COLUMN_CATEGORY_ID = "category_id";
    public static final String NOTE_TC_ALARM = NOTE_TABLE_NAME + ".alarm";
    public static final String NOTE_COLUMN_ALARM = "alarm";
    public static final String NOTE_TC_REMINDER_FIRED = NOTE_TABLE_NAME + ".reminder_fired";
    public static final String NOTE_COLUMN_REMINDER_FIRED = "reminder_fired";
    public static final String NOTE_TC_RECURRENCE_RULE = NOTE_TABLE_NAME + ".recurrence_rule";
    public static final String NOTE_COLUMN_RECURRENCE_RULE = "recurrence_rule";
    public static final String NOTE_TC_LATITUDE = NOTE_TABLE_NAME + ".latitude";
    public static final String NOTE_COLUMN_LATITUDE = "latitude";
    public static final String NOTE_TC_LONGITUDE = NOTE_TABLE_NAME + ".longitude";
    public static final String NOTE_COLUMN_LONGITUDE = "longitude";
    public static final String NOTE_TC_ADDRESS = NOTE_TABLE_NAME + ".address";
    public static final String NOTE_COLUMN_ADDRESS = "address";
    public static final String NOTE_TC_LOCKED = NOTE_TABLE_NAME + ".locked";
    public static final String NOTE_COLUMN_LOCKED = "locked";
    public static final String NOTE_TC_CHECKLIST = NOTE_TABLE_NAME + ".checklist";
    public static final String NOTE_COLUMN_CHECKLIST = "checklist";
    public static final String NOTE_TC_PRIVATE = NOTE_TABLE_NAME + ".private";
    public static final String NOTE_COLUMN_PRIVATE = "private";
    public static final String ATT_TABLE_NAME = "attachments";
    public static final String ATT_TC_ID = ATT_TABLE_NAME + ".id";
    /**
     * Selection with one placeholder for the attachment id, so the id goes in as a bound argument
     * instead of being joined into the SQL.
     */
    public static final String ATT_WHERE_ID = ATT_TC_ID + "=?";
    public static final String ATT_COLUMN_ID = "id";
    public static final String ATT_TC_URI = ATT_TABLE_NAME + ".uri";
    public static final String ATT_COLUMN_URI = "uri";
    public static final String ATT_TC_MIME_TYPE = ATT_TABLE_NAME + ".mime_type";
    public static final String ATT_COLUMN_MIME_TYPE = "mime_type";
    public static final String ATT_TC_NAME = ATT_TABLE_NAME + ".name";
    public static final String ATT_COLUMN_NAME = "name";
    public static final String ATT_TC_SIZE = ATT_TABLE_NAME + ".size";
    public static final String ATT_COLUMN_SIZE = "size";
    public static final String ATT_TC_LENGTH = ATT_TABLE_NAME + ".length";
    public static final String ATT_COLUMN_LENGTH = "length";
    public static final String ATT_TC_NOTE_ID = ATT_TABLE_NAME + ".note_id";
    public static final String ATT_COLUMN_NOTE_ID = "note_id";
    public static final String ATT_TC_THUMBNAIL_URI = ATT_TABLE_NAME + ".thumbnail";
    public static final String ATT_COLUMN_THUMBNAIL_URI = "thumbnail";

    /**
     * Wipes every note and attachment: the tables are dropped and then rebuilt at the current
     * schema, thumbnail column included.
     */
    public static void resetNotes(SQLiteDatabase db) {
        Updater updater = new Updater(db);
        updater.dropTables();
        updater.createTables();
    }

    /**
     * Inserts the note or overwrites its row, then brings its attachment rows in line with the
     * note's current list, all in one transaction. A note without an id gets a new row, and the
     * generated id is written back into the note. The same note object is returned, now holding
     * the stored creation and modification times.
     */
    @Override
    public Note updateNote(Note note, boolean updateModificationDate) {
        Database db = Database.getInstance();
        try {
            String content = note.getContent();

            // The note row, its attachment upserts and any attachment deletions commit together or
            // not at all.
            db.beginTransaction();
            ContentValues values = new ContentValues();
            // The id is left out for a new note so that the INTEGER PRIMARY KEY column assigns
            // one.
            if (note.get_id() != null) {
                values.put(NOTE_COLUMN_ID, note.get_id());
            }
            values.put(NOTE_COLUMN_TITLE, note.getTitle());
            values.put(NOTE_COLUMN_CONTENT, content);
            // A missing creation time means the note is new, so the current time is stored.
            values.put(NOTE_COLUMN_CREATION,
                    note.getCreation() != null ? note.getCreation() : Calendar.getInstance().getTimeInMillis());
            // Three cases. If updateModificationDate is true, the time is now. If it is false and
            // the note has a modification time L, L is kept. If it is false and there is none, the
            // time is now.
            values.put(NOTE_COLUMN_LAST_MODIFICATION, updateModificationDate ? Calendar.getInstance()
                    .getTimeInMillis() : note.getLastModification() != null ? note.getLastModification() :
                    Calendar.getInstance().getTimeInMillis());
            values.put(NOTE_COLUMN_ARCHIVED, note.isArchived());
            values.put(NOTE_COLUMN_TRASHED, note.isTrashed());
            values.put(NOTE_COLUMN_ALARM, note.getAlarm());
            values.put(NOTE_COLUMN_REMINDER_FIRED, note.isReminderFired());
            values.put(NOTE_COLUMN_RECURRENCE_RULE, note.getRecurrenceRule());
            values.put(NOTE_COLUMN_LATITUDE, note.getLatitude());
            values.put(NOTE_COLUMN_LONGITUDE, note.getLongitude());
            values.put(NOTE_COLUMN_ADDRESS, note.getAddress());
            values.put(NOTE_COLUMN_CATEGORY_ID, note.getCategory() != null ? note.getCategory().getId() : null);
            // Boxed flags that are null are stored as false, so the column never holds NULL.
            values.put(NOTE_COLUMN_LOCKED, note.isLocked() != null ? note.isLocked() : false);
            values.put(NOTE_COLUMN_CHECKLIST, note.isChecklist() != null ? note.isChecklist() : false);
            // SQLite's REPLACE settles an id clash by deleting the old row and inserting the new
            // one, so a note with an existing id is overwritten whole. The return value is the row
            // id.
            long noteId = db.insertWithOnConflict(NOTE_TABLE_NAME, NOTE_COLUMN_ID, values, SQLiteDatabase.CONFLICT_REPLACE);
            // The row id from the insert becomes the note's id, so a new note can be found on the
            // next call.
            note.set_id(noteId);
            Log.d("Omni Notes", "Updated note titled '" + note.getTitle() + "'");
            // Update attachments
            List<Attachment> attachmentsListOld = note.getAttachmentsListOld();
            for (Attachment attachment : note.getAttachmentsList()) {
                updateAttachment(noteId, attachment, db);
                attachmentsListOld.remove(attachment);
            }
            // Remove removed ones
            for (Attachment attachment : attachmentsListOld) {
                db.delete(ATT_TABLE_NAME, "id = ?", new String[]{String.valueOf(attachment.getId())});
            }
            db.setTransactionSuccessful();
            db.endTransaction();

            // created is only set when the note is new and 'now' is correct
            note.setCreation(note.getCreation() != null ? note.getCreation() : values.getAsLong("creation"));
            // The times are read back from the stored values, so the note carries exactly what
            // went into the row.
            note.setLastModification(values.getAsLong("last_modification"));
        } finally {
            db.close();
        }
        return note;
    }

    /**
     * The Context argument is not used. The URI list goes straight to the BackupDB singleton.
     */
    @Override
    public void autoBackupAttachments(Context context, List<Uri> attachmentsList) {
        BackupDB.getInstance().autoBackupNote(attachmentsList);
    }


    /**
     * An id of 0 returns null without running a query. Otherwise the first match is returned, or
     * null if no row has that id.
     */
    public Note getNote(long noteId) {
        if (noteId == 0) {
            return null;
        }
        List<Note> notes = getNotes(" WHERE " + NOTE_TC_ID + " = " + noteId, true);
        return notes.size() > 0 ? notes.get(0) : null;
    }


    /**
     * whereCondition is put into the SQL as it is, so it must start with a space, as in " WHERE
     * ...". An empty string returns every note.
     */
    public List<Note> getNotes(String whereCondition, boolean order_creation_ASC) {
        List<Note> notes = new ArrayList<>();
        // When the flag is true, rows are sorted by creation time with the newest first. When it
        // is false, no ORDER BY is added and the order is SQLite's.
        String order = order_creation_ASC ? " DESC " : "";
        // The order of the SELECT list sets the cursor indexes read below (id is 0, checklist is
        // 14). A new column needs to be added in both places.
        String sql = "SELECT "
                + NOTE_TC_ID + ","
                + NOTE_TC_CREATION + ","
                + NOTE_TC_LAST_MODIFICATION + ","
                + NOTE_TC_TITLE + ","
                + NOTE_TC_CONTENT + ","
                + NOTE_TC_ARCHIVED + ","
                + NOTE_TC_TRASHED + ","
                + NOTE_TC_ALARM + ","
                + NOTE_TC_REMINDER_FIRED + ","
                + NOTE_TC_RECURRENCE_RULE + ","
                + NOTE_TC_LATITUDE + ","
                + NOTE_TC_LONGITUDE + ","
                + NOTE_TC_ADDRESS + ","
                + NOTE_TC_LOCKED + ","
                + NOTE_TC_CHECKLIST
                + " FROM " + NOTE_TABLE_NAME
                + whereCondition
                + (order_creation_ASC ? " ORDER BY " + NOTE_TC_CREATION + order : "");

        Log.v("Omni Notes", "Query: " + sql);
        Database db = Database.getInstance();
        Cursor cursor = null;
        try {
            // Each note row also triggers one attachment query on the same open handle, so a
            // result of N notes runs N+1 queries.
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    Note note = new Note();
                    note.set_id(cursor.getLong(0));
                    note.setCreation(cursor.getLong(1));
                    note.setLastModification(cursor.getLong(2));
                    note.setTitle(cursor.getString(3));
                    note.setContent(cursor.getString(4));
                    // A flag is true only when its text form equals "1". NULL or 0 both read as
                    // false.
                    note.setArchived("1".equals(cursor.getString(5)));
                    note.setTrashed("1".equals(cursor.getString(6)));
                    note.setAlarm(cursor.getString(7));
                    note.setReminderFired(cursor.getInt(8));
                    note.setRecurrenceRule(cursor.getString(9));
                    note.setLatitude(cursor.getString(10));
                    note.setLongitude(cursor.getString(11));
                    note.setAddress(cursor.getString(12));
                    note.setLocked("1".equals(cursor.getString(13)));
                    note.setChecklist("1".equals(cursor.getString(14)));
                    // Attachments are read through the same Database before it is closed below.
                    note.setAttachmentsList(getNoteAttachments(note, db));
                    notes.add(note);
                } while (cursor.moveToNext());
            }
        } finally {
            // The nested finally closes the Database even if closing the cursor throws.
            try {
                if (cursor != null) {
                    cursor.close();
                }
            } finally {
                db.close();
            }
        }
        Log.v("Omni Notes", "Query: Retrieval finished!");
        return notes;
    }

    /**
     * Removes the files behind each attachment, then its attachment rows, then the note row. The
     * result is true only when the number of deleted attachment rows equals the size of the note's
     * in-memory list and exactly one note row was deleted.
     */
    @Override
    public boolean deleteNote(Context ctx, Note note) {
        Database db = Database.getInstance();
        try {
            // The attachment list is read from the database, not taken from the note object. Files
            // are removed before their rows.
            for (Attachment attachment : getNoteAttachments(note, db)) {
                // Removes all the files from attachments directory
                attachment.deleteStorageData(ctx);
            }
            int affectedAttachments = db.delete(ATT_TABLE_NAME, "note_id = ?", new String[]{String.valueOf(note.get_id
                    ())});
            int affectedNotes = db.delete(NOTE_TABLE_NAME, "id = ?", new String[]{String.valueOf(note.get_id
                    ())});
            // If the note's list has fallen out of step with the table, this returns false even
            // though the rows were deleted.
            return affectedAttachments == note.getAttachmentsList().size() && affectedNotes == 1;
        } finally {
            db.close();
        }
    }

    /**
     * Sets or clears the thumbnail of a single attachment row, found by its id.
     */
    @Override
    public void updateAttachmentThumbnail(Attachment attachment, Uri rawThumbnail) {
        Database db = Database.getInstance();
        try {
            ContentValues values = new ContentValues();
            // A null Uri stores SQL NULL, which clears any earlier thumbnail.
            if (rawThumbnail != null) {
                values.put(ATT_COLUMN_THUMBNAIL_URI, rawThumbnail.toString());
            } else {
                values.putNull(ATT_COLUMN_THUMBNAIL_URI);
            }
            db.update(ATT_TABLE_NAME, values, ATT_WHERE_ID, new String[]{String.valueOf(attachment.getId())});
        } finally {
            db.close();
        }
    }

    /**
     * Loads every attachment row whose note_id equals the note's id, using the caller's open
     * Database.
     */
    private ArrayList<Attachment> getNoteAttachments(Note note, Database db) {
        return getAttachments(" WHERE " + ATT_TC_NOTE_ID + " = " + note.get_id(), db);
    }

    /**
     * Closes only its cursor. The Database belongs to the caller, who must close it.
     */
    private ArrayList<Attachment> getAttachments(String whereCondition, Database db) {
        ArrayList<Attachment> attachments = new ArrayList<>();
        String sql = "SELECT "
                + ATT_TC_ID + ","
                + ATT_TC_URI + ","
                + ATT_TC_NAME + ","
                + ATT_TC_SIZE + ","
                + ATT_TC_LENGTH + ","
                + ATT_TC_MIME_TYPE + ","
                + ATT_TC_THUMBNAIL_URI
                + " FROM " + ATT_TABLE_NAME
                + whereCondition;
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(sql, null);
            if (cursor.moveToFirst()) {
                do {
                    // A NULL thumbnail column gives a null Uri, not a parsed empty one.
                    String raw_t_uri = cursor.getString(6);
                    Uri thumbnail = raw_t_uri != null ? Uri.parse(raw_t_uri) : null;
                    Attachment a = new Attachment(
                            cursor.getLong(0),
                            Uri.parse(cursor.getString(1)),
                            cursor.getString(2),
                            cursor.getInt(3),
                            cursor.getInt(4),
                            cursor.getString(5),
                            thumbnail,
                            true);
                    attachments.add(a);
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return attachments;
    }

    /**
     * Opens its own Database handle and closes it afterwards, unlike the three-argument overload,
     * which runs on the caller's handle.
     */
    private Attachment updateAttachment(Attachment attachment) {
        Database db = Database.getInstance();
        try {
            return updateAttachment(-1, attachment, db);
        } finally {
            db.close();
        }
    }

    /**
     * Upserts one attachment row using the given handle and does not close it. The same Attachment
     * is returned after it is marked as stored.
     */
    private Attachment updateAttachment(long noteId, Attachment attachment, Database db) {
        ContentValues values = new ContentValues();
        // An id of 0 means the attachment is new, so the id is left out and SQLite assigns one.
        if (attachment.getId() != 0L) {
            values.put(ATT_COLUMN_ID, attachment.getId());
        }
        // The row is tied to noteId, so an attachment passed in with a different note id moves to
        // this one.
        values.put(ATT_COLUMN_NOTE_ID, noteId);
        values.put(ATT_COLUMN_URI, attachment.getUri().toString());
        values.put(ATT_COLUMN_MIME_TYPE, attachment.getMime_type());
        values.put(ATT_COLUMN_NAME, attachment.getName());
        values.put(ATT_COLUMN_SIZE, attachment.getSize());
        values.put(ATT_COLUMN_LENGTH, attachment.getLength());
        Uri thumbnail = attachment.getRawThumbnail();
        if (thumbnail != null) {
            values.put(ATT_COLUMN_THUMBNAIL_URI, thumbnail.toString());
        } else {
            values.putNull(ATT_COLUMN_THUMBNAIL_URI);
        }
        // REPLACE overwrites an existing row with the same id and keeps the attachment table free
        // of duplicate ids.
        db.insertWithOnConflict(ATT_TABLE_NAME, ATT_COLUMN_ID, values, SQLiteDatabase.CONFLICT_REPLACE);
        attachment.setIsInDB();
        return attachment;
    }

    /**
     * Works on the raw SQLiteDatabase it is given, not on the Database singleton, because it runs
     * during schema creation and reset.
     */
    static class Updater implements IDBUpdater {
        /**
         * The thumbnail column is missing here on purpose. createTables adds it through the same
         * ALTER TABLE step that upgrades old databases.
         */
        private static final String CREATE_TABLE_ATT = "CREATE TABLE "
                + ATT_TABLE_NAME + " ("
                + ATT_COLUMN_ID + " INTEGER PRIMARY KEY,"
                + ATT_COLUMN_URI + " TEXT,"
                + ATT_COLUMN_NAME + " TEXT,"
                + ATT_COLUMN_SIZE + " INTEGER,"
                + ATT_COLUMN_LENGTH + " INTEGER,"
                + ATT_COLUMN_MIME_TYPE + " TEXT,"
                + ATT_COLUMN_NOTE_ID + " INTEGER NOT NULL REFERENCES " + NOTE_TABLE_NAME + "(" + NOTE_COLUMN_ID + ") ON DELETE CASCADE"
                + ")";
        /**
         * Both time columns hold epoch milliseconds, and the flag columns are INTEGER, holding 1
         * or 0.
         */
        private static final String CREATE_NOTE_TABLE_NAME = "CREATE TABLE "
                + NOTE_TABLE_NAME + " ("
                + NOTE_COLUMN_ID + " INTEGER PRIMARY KEY,"
                + NOTE_COLUMN_CREATION + " INTEGER,"
                + NOTE_COLUMN_LAST_MODIFICATION + " INTEGER,"
                + NOTE_COLUMN_TITLE + " TEXT,"
                + NOTE_COLUMN_CONTENT + " TEXT,"
                + NOTE_COLUMN_ARCHIVED + " INTEGER,"
                + NOTE_COLUMN_TRASHED + " INTEGER,"
                + NOTE_COLUMN_ALARM + " INTEGER DEFAULT null,"
                + NOTE_COLUMN_REMINDER_FIRED + " INTEGER,"
                + NOTE_COLUMN_RECURRENCE_RULE + " TEXT,"
                + NOTE_COLUMN_LATITUDE + " REAL,"
                + NOTE_COLUMN_LONGITUDE + " REAL,"
                + NOTE_COLUMN_ADDRESS + " TEXT,"
                + NOTE_COLUMN_CATEGORY_ID + " INTEGER DEFAULT null,"
                + NOTE_COLUMN_LOCKED + " INTEGER,"
                + NOTE_COLUMN_CHECKLIST + " INTEGER"
                + ")";
        private SQLiteDatabase mDatabase;

        Updater(SQLiteDatabase database) {
            mDatabase = database;
        }


        /**
         * The note table is created first because the attachment table refers to it. The thumbnail
         * column is added afterwards, so a new database ends up with the same schema as an
         * upgraded one.
         */
        @Override
        public void createTables() {
            mDatabase.execSQL(CREATE_NOTE_TABLE_NAME);
            mDatabase.execSQL(CREATE_TABLE_ATT);
            upgrade12To13();
        }

        /**
         * Attachments are dropped before notes, the table that references them. Each DROP ignores
         * SQLiteException, so a missing table does not stop the other from being dropped.
         */
        public void dropTables() {
            try {
                mDatabase.execSQL("DROP TABLE " + ATT_TABLE_NAME);
            } catch (SQLiteException ignored) {

            }

            try {
                mDatabase.execSQL("DROP TABLE " + NOTE_TABLE_NAME);
            } catch (SQLiteException ignored) {

            }
        }

        /**
         * Only oldV decides the path. Below 11, the tables are created from scratch. At 11 or 12,
         * only the thumbnail column is added. From 13 up, nothing is done. For example, oldV 12
         * runs upgrade12To13 alone.
         */
        @Override
        public void upgrade(int oldV, int newV) {
            if (oldV < 11) {
                createTables();
            } else if (oldV < 13) {
                upgrade12To13();
            }
        }

        /**
         * Adds the thumbnail URI column. Running it on a table that already has the column raises
         * an SQLiteException.
         */
        private void upgrade12To13() {
            mDatabase.execSQL("ALTER TABLE " + ATT_TABLE_NAME + " ADD COLUMN " + ATT_COLUMN_THUMBNAIL_URI + " TEXT");
        }

    }
}
