/*
 * Beer details (brewery, grade, color, name) that may be stored through BeerDetailsDBDriver and
 * may own one note stored through NoteDBDriver. A nonzero mID marks a saved record: save inserts
 * while it is 0 and updates after, getID and getNoteID throw ENotDBInstance until then, and delete
 * clears both IDs after removing the note and the record. equals compares saved details by ID and
 * unsaved ones by field values.
 */
package cz.valrira.valrira.model.beerdetails;

import android.content.Context;
import android.database.sqlite.SQLiteException;
import android.text.TextUtils;

import cz.valrira.valrira.db.BeerDetailsDBDriver;
import cz.valrira.valrira.db.NoteDBDriver;
import cz.valrira.valrira.model.EBeersExist;

import it.feio.android.omninoteslib.models.Note;

class BeerDetails implements IBeerDetails {

    /**
     * Thrown by the ID getters when the details have no database ID yet.
     */
    public static class ENotDBInstance extends InternalError { }

    private static final long serialVersionUID = 1L;

    /**
     * Database row ID; 0 means the details are not saved.
     */
    private long mID;

    private String mBrewery;

    private String mGrade;

    private String mColor;

    private String mName;

    /**
     * ID of the linked note; 0 when there is none.
     */
    private long mNoteID;

    BeerDetails(final String brewery, final String grade,
                final String color, final String name) {
        mBrewery = brewery;
        mGrade = grade;
        mColor = color;
        mName = name;
    }

    BeerDetails(final long id, final long noteID, final String brewery,
                final String grade, final String color, final String name){
        mID = id;
        mNoteID = noteID;
        mBrewery = brewery;
        mGrade = grade;
        mColor = color;
        mName = name;
    }

    /**
     * Reads the source through getID and getNoteID, so in BeerDetails this throws ENotDBInstance
     * when the source is unsaved.
     */
    BeerDetails(final IBeerDetails details) {
        mID = details.getID();
        mNoteID = details.getNoteID();
        mBrewery = details.getBrewery();
        mGrade = details.getGrade();
        mColor = details.getColor();
        mName = details.getName();
    }

    @Override
    public void assignNoteID(final long noteID) {
        // Replacing one nonzero note ID with a different nonzero one is refused; setting to or
        // from 0 and repeating the same ID pass. For example, 5 then 5 passes, 5 then 7 throws.
        if (mNoteID != 0 && noteID != 0 && mNoteID != noteID) {
            throw new InternalError("Pub note ID already assigned.");
        }

        mNoteID = noteID;
    }

    @Override
    public void delete(final Context context)
            throws EBeersExist {

        // The record must exist, no beer may still use it (else EBeersExist), the note is removed
        // before the details row, and the IDs reset so the object reads as unsaved again.
        if (!isDBBeerDetails()) {
            throw new InternalError("Deleting beer details which is not in DB.");
        }
        if (BeerDetailsDBDriver.isBeerDetailsUsed(this)) {
            throw new EBeersExist();
        }
        if (mNoteID != 0) {
            (new NoteDBDriver()).deleteNote(context, getNote());
        }
        BeerDetailsDBDriver.deleteBeerDetails(this);
        mID = 0;
        mNoteID = 0;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        }
        if (obj instanceof BeerDetails) {
            BeerDetails details;
            // Saved details are equal when their IDs match. Unsaved ones compare all four fields,
            // any of which may be null.
            if (this.mID == (details = (BeerDetails) obj).mID) {
                if (this.mID == 0) {
                    return (TextUtils.equals(this.mBrewery, details.mBrewery)
                            && TextUtils.equals(this.mGrade, details.mGrade)
                            && TextUtils.equals(this.mColor, details.mColor)
                            && TextUtils.equals(this.mName, details.mName));
                }
                return true;
            }
        }
        // Falls back to Object identity, which is false here because the identity case was handled
        // above.
        return super.equals(obj);
    }

    @Override
    public Note getNote() {
        // Goes through getNoteID, so it throws ENotDBInstance on unsaved details.
        return (new NoteDBDriver()).getNote(getNoteID());
    }

    @Override
    public void saveNote(final Note note) {
        // If writing the note throws SQLiteException, the relation is not saved, mNoteID keeps
        // its old value and the exception is passed to the caller.
        try {
            (new NoteDBDriver()).updateNote(note, true);
            // The relation is stored only after the note write returns without an exception.
            saveNoteRelation(note);
        } catch (SQLiteException e) {
            // TODO: nejak se postavit k exception
            throw e;
        }
    }

    @Override
    public void saveNoteRelation(final Note note) {
        // mNoteID changes only when the driver reports that the relation was stored.
        if (BeerDetailsDBDriver.setNoteID(this, note.get_id())) {
            mNoteID = note.get_id();
        }
    }

    @Override
    public void deleteNoteRelation() {
        // Clears only the in-memory link; no database call is made here.
        mNoteID = 0;
    }


    @Override
    public long getID() {
        ensureDBBeerDetails();
        return mID;
    }

    @Override
    public long getNoteID() {
        ensureDBBeerDetails();
        return mNoteID;
    }

    @Override
    public String getBrewery() {
        return mBrewery;
    }

    @Override
    public String getColor() {
        return mColor;
    }

    @Override
    public String getGrade() {
        return mGrade;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public String getSmartDesc() {
        // mName must not be null. With name "", brewery "B" and grade "12" the result is "B 12°";
        // grade "" gives "B " with a trailing space, and a null grade is skipped.
        String output = mName.equals("") ? mBrewery : mName;
        output += " ";
        if (mGrade != null) {
            output += mGrade.equals("") ? mGrade : (mGrade + "°");
        }
        return output;
    }

    @Override
    public String getTitle() {
        return getSmartDesc();
    }

    @Override
    public boolean isDBBeerDetails() {
        return mID != 0;
    }

    @Override
    public void save() {
        if (!isDBBeerDetails()) {
            // The ID returned by the insert becomes mID, so later calls update instead of
            // inserting.
            mID = BeerDetailsDBDriver.insertBeerDetails(this);
        } else {
            BeerDetailsDBDriver.updateBeerDetails(this);
        }
    }

    @Override
    public void setBrewery(String brewery) {
        mBrewery = brewery;
    }

    @Override
    public void setColor(String color) {
        mColor = color;
    }

    @Override
    public void setGrade(String grade) {
        mGrade = grade;
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    private void ensureDBBeerDetails() {
        if (!isDBBeerDetails()) {
            throw new ENotDBInstance();
        }
    }

    @Override
    public String toString() {
        // Null fields appear as the text null because string concatenation converts them.
        return new String(this.getBrewery() + " " + this.getGrade() +
                " " + this.getColor() + " " + this.getName());
    }
}
