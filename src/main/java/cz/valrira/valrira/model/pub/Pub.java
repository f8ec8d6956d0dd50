/*
 * Holds a pub's name, stable-location flag, database ID and note ID, and stores them through
 * PubDBDriver and NoteDBDriver. An ID of zero marks a pub that is not yet stored: save inserts it
 * and keeps the returned ID, later saves update it, and delete sets both IDs back to zero. Reading
 * the ID or note ID of an unstored pub throws ENotDBInstance, so a note can only be read once the
 * pub is saved. Equality goes by stored ID, or by name when both pubs are unstored.
 */
package cz.valrira.valrira.model.pub;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import cz.valrira.valrira.db.NoteDBDriver;
import cz.valrira.valrira.db.PubDBDriver;
import cz.valrira.valrira.model.EBeersExist;

import it.feio.android.omninoteslib.models.Note;

/**
 * Simple POJO Pub class.
 * Used to encapsulate information about pub.
 */
class Pub implements IPub
{
    /** serialVersionUID for serialization */
    private static final long serialVersionUID = 3L;

    /** Pub name */
    private String mName;

    /** Pub id in application database */
    private long mID;

    /** ID of assigned pub note in note database */
    private long mNoteID;

    /**
     * True when built from a name alone; otherwise the caller supplies it.
     */
    private boolean mHasStableLocation;

    public Pub(String name)
    {
        mName = name;
        mID = 0;
        mNoteID = 0;
        mHasStableLocation = true;
    }

    /**
     * Builds a pub as read from storage, and a nonzero id makes it count as stored.
     */
    public Pub(long id, boolean hasStableLocation, long noteID, String name)
    {
        mName = name;
        mID = id;
        mNoteID = noteID;
        mHasStableLocation = hasStableLocation;
    }

    /**
     * Copy constructor
     *
     * @param copy The instance of Pub to be copied.
     */
    public Pub(IPub copy)
    {
        // Goes through the getters, so copying a pub whose ID is zero throws ENotDBInstance from
        // getID.
        mName = copy.getName();
        mID = copy.getID();
        mNoteID = copy.getNoteID();
        mHasStableLocation = copy.hasStableLocation();
    }

    public String getName() { return mName; }

    @Override
    public String getTitle() { return getName(); }

    public long getID()
    {
        ensureDBPub();

        return mID;
    }

    public void save()
    {
        if (!isDBPub()) {
            // The result of insertPub becomes the ID, which turns later saves into updates.
            mID = PubDBDriver.insertPub(this);
        }
        else {
            PubDBDriver.updatePub(this);
        }
    }

    public void delete(Context context) throws EBeersExist
    {
        if (!isDBPub()) {
            throw new InternalError("Deleting pub which is not in DB.");
        }

        // A pub that isPubUsed reports as referenced is refused with EBeersExist before anything
        // is removed.
        if (PubDBDriver.isPubUsed(this)) {
            throw new EBeersExist();
        }

        // getNote runs only while mID is still nonzero, so its ID check passes; the note is
        // removed before the pub row.
        if (mNoteID != 0) {
            new NoteDBDriver().deleteNote(context, getNote());
        }

        PubDBDriver.deletePub(this);

        // Zeroing both IDs makes this object an unstored pub again, so a later save would insert
        // it anew.
        mID = 0;
        mNoteID = 0;
    }

    public void assignNoteID(long noteID)
    {
        // Setting zero, setting a first ID, or repeating the current ID all pass; replacing one
        // nonzero ID with another throws. For example, 5 followed by 5 passes, but 5 followed by 7
        // throws.
        if (mNoteID != 0 && noteID != 0 && mNoteID != noteID) {
            throw new InternalError("Pub note ID already assigned.");
        }
        mNoteID = noteID;
    }

    public boolean hasStableLocation() { return mHasStableLocation; }

    public long getNoteID()
    {
        ensureDBPub();

        return mNoteID;
    }

    public void setName(String name) { mName = name; }

    public boolean isDBPub()
    {
        return mID != 0;
    }

    private void ensureDBPub()
    {
        if (!isDBPub()) {
            throw new ENotDBInstance();
        }
    }

    @Override
    public void deleteNoteRelation() { mNoteID = 0; }


    @Override
    public void saveNoteRelation(Note note)
    {
        // mNoteID follows the note only when setNoteID reports success, so a failed write leaves
        // the old relation in memory.
        if (PubDBDriver.setNoteID(this, note.get_id()) == true) {
            mNoteID = note.get_id();
        }
    }

    @Override
    public void saveNote(Note note)
    {
        try {
            NoteDBDriver db = new NoteDBDriver();
            // The note is written before the relation that points to it.
            db.updateNote(note, true);

            saveNoteRelation(note);
        }
        catch (SQLiteException e) {
            //TODO: complain notes database.
            throw e;
        }
    }

    public Note getNote()
    {
        return new NoteDBDriver().getNote(getNoteID());
    }

    @Override
    public String toString()
    {
        return this.mName;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        }

        if (obj instanceof Pub) {
            Pub other = (Pub) obj;
            // Unstored pubs all share ID zero, so their names decide: two unsaved pubs with the
            // same name are equal. Stored pubs with IDs 4 and 4 are equal whatever their names.
            if (mID == other.mID) {
                if (mID == 0) {
                    return mName.equals(other.mName);
                }
                return true;
            }
        }

        // Reached when the IDs differ or obj is not a Pub; since obj is not this, Object.equals
        // gives false.
        return super.equals(obj);
    }

    public static class ENotDBInstance extends InternalError {};

}
