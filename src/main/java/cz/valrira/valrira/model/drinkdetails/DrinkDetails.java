/*
 * Holds an ordered list of ingredients and a drink type, and keeps a note for the drink. A drink
 * with exactly one ingredient keeps its note on that beer's details. A drink with several
 * ingredients links its note to its drink desc string through the database and caches the note id.
 * The drink desc string also encodes the type and beer ids, so the factory can rebuild the details
 * from it.
 */
package cz.valrira.valrira.model.drinkdetails;

import android.database.sqlite.SQLiteException;

import cz.valrira.valrira.db.BeerDetailsDBDriver;
import cz.valrira.valrira.db.NoteDBDriver;

import it.feio.android.omninoteslib.models.Note;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of IDrinkDetails.
 */
public  class DrinkDetails implements IDrinkDetails {
    private static final long serialVersionUID = 2;

    @Override
    public boolean equals(Object obj) {
        if (obj == null) return false;
        if (obj == this) return true;
        if (obj instanceof IDrinkDetails) {
            IDrinkDetails rhs = (IDrinkDetails) obj;
            // Equality needs the same type and the same ingredients in the same order, so swapping
            // the two halves of a half-on-half makes them unequal.
            if (getDrinkDetailsType() != rhs.getDrinkDetailsType()) return false;
            final int lhsCount = getDrinkDetailsCount();
            if (lhsCount != rhs.getDrinkDetailsCount()) return false;
            for (int i = 0; i < lhsCount; ++i) {
                if (!getDrinkDetail(i).equals(rhs.getDrinkDetail(i))) return false;
            }
            return true;
        }
        return super.equals(obj);
    }

    /**
     * The index goes straight to the list, so an index outside 0..count-1 throws
     * IndexOutOfBoundsException.
     */
    public IDrinkDetail getDrinkDetail(int id) { return mDrinkDetails.get(id); }
    public int getDrinkDetailsCount() { return mDrinkDetails.size(); }
    public Iterable<IDrinkDetail> iterDrinkDetails() { return mDrinkDetails; }
    public EDrinkType getDrinkDetailsType() { return mDrinkType; }

    /**
     * Joins the ingredients' texts with no separator between them.
     */
    public String toString() {
        String ret = "";
        for (IDrinkDetail i : iterDrinkDetails()) {
            ret += i.toString();
        }
        return ret;
    }

    DrinkDetails(EDrinkType drinkType) {
        mDrinkType = drinkType;
        mDrinkDetails = new ArrayList<>();
    }

    void addDrinkDetail(IDrinkDetail drinkDetail) { mDrinkDetails.add(drinkDetail); }

    private EDrinkType mDrinkType;
    private List<IDrinkDetail> mDrinkDetails;

    public String getTitle() { return toString(); }
    /**
     * Returns the internal list itself, so changes made through it alter these details.
     */
    public List<IDrinkDetail> getList() { return mDrinkDetails; }

    public String getMultiLineDesc() { return getDelimitedDesc("\n"); }
    public String getSingleLineDesc() { return getDelimitedDesc(" "); }

    /* INoteOwner */

    private Long mNoteID = null;

    /**
     * The first lookup caches the id in mNoteID, and later calls reuse it until saveNoteRelation
     * or deleteNoteRelation changes it.
     */
    public long getNoteID() {
        if (getDrinkDetailsCount() == 1) {
            // for a single drink, we can leave the note in the regular beer details,
            // since there is only one beer
            return getDrinkDetail(0).getDetails().getNoteID();
        }

        if (mNoteID == null) {
            mNoteID = BeerDetailsDBDriver.getDrinkDescNoteID(getDrinkDesc());
        }

        return mNoteID;
    }

    /**
     * A single-beer drink keeps its note on the beer details. Otherwise the note is written first
     * and then linked to the drink desc. An SQLiteException is passed on to the caller.
     */
    public void saveNote(Note note) {
        if (getDrinkDetailsCount() == 1) {
            getDrinkDetail(0).getDetails().saveNote(note);
        } else {
            try {
                NoteDBDriver noteDbDriver = new NoteDBDriver();
                noteDbDriver.updateNote(note, true);
                // The link is written only after updateNote returns, so a failed write leaves no
                // link to the note.
                saveNoteRelation(note);
            } catch (SQLiteException sqlEx) {
                throw sqlEx;
            }
        }
    }

    public void saveNoteRelation(Note note) {
        if (getDrinkDetailsCount() == 1) {
            getDrinkDetail(0).getDetails().saveNoteRelation(note);
        } else {
            // The cached id changes only when the database reports that the link was stored.
            if (BeerDetailsDBDriver.setDrinkDescNoteID(getDrinkDesc(), note.get_id()))
                mNoteID = note.get_id();
        }
    }

    public Note getNote() {
        if (getDrinkDetailsCount() == 1) {
            return getDrinkDetail(0).getDetails().getNote();
        }
        // For several ingredients, the note is loaded by the id from getNoteID, which may query
        // the database on first use.
        return new NoteDBDriver().getNote(getNoteID());
    }

    public void deleteNoteRelation() {
        if (getDrinkDetailsCount() == 1) {
            getDrinkDetail(0).getDetails().deleteNoteRelation();
        } else {
            BeerDetailsDBDriver.deleteDrinkDescNoteID(getDrinkDesc());
            // Clearing the cache makes the next getNoteID query the database again.
            mNoteID = null;
        }
    }

    /**
     * Builds "<brewery desc type>|<drink type>|<comma separated beer ids>". A single beer with id
     * 7 gives "1|0|7", and a half-on-half of ids 5 and 9 gives "1|1|5,9". The beer type's value is
     * null, so 0 is written in its place.
     */
    public String getDrinkDesc() {
        StringBuilder drinkDesc = new StringBuilder();
        drinkDesc.append(EDrinkDescType.DRINK_DESC_TYPE_BREWERY.getValue());
        drinkDesc.append("|");

        if (getDrinkDetailsType() == EDrinkType.DRINK_TYPE_BEER)
            drinkDesc.append("0|");
        else {
            drinkDesc.append(getDrinkDetailsType().getValue());
            drinkDesc.append("|");
        }

        boolean bFirst = true;
        for (IDrinkDetail detail : iterDrinkDetails()) {
            if (!bFirst) drinkDesc.append(",");
            bFirst = false;
            drinkDesc.append(detail.getDetails().getID());
        }
        return drinkDesc.toString();
    }

    public boolean isDBDrinkDetails() {
        // An empty list counts as not from the database, which covers the null drink details.
        if (mDrinkDetails.size() == 0) return false;
        for (IDrinkDetail drinkDetail : iterDrinkDetails()) {
            if (!drinkDetail.getDetails().isDBBeerDetails()) return false;
        }
        return true;
    }

    private String getDelimitedDesc(String delimstr) {
        String ret = "";
        for (IDrinkDetail dBDD : mDrinkDetails) {
            // The delimiter is added only once ret is non-empty, so leading empty descriptions
            // produce no leading delimiter.
            if (!ret.equals("")) ret += delimstr;
            ret += dBDD.getDetails().getSmartDesc();
        }
        return ret;
    }
}
