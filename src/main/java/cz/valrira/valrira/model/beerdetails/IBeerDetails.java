/*
 * Contract for beer details that can be saved, deleted and linked to a note. In BeerDetails, getID
 * and getNoteID throw for details not yet in the database, which isDBBeerDetails reports.
 */
package cz.valrira.valrira.model.beerdetails;

import android.content.Context;

import cz.valrira.valrira.model.EBeersExist;
import cz.valrira.valrira.model.note.INoteOwner;

import java.io.Serializable;

public interface IBeerDetails extends Serializable, INoteOwner {

    void assignNoteID(final long noteID);

    /**
     * BeerDetails throws EBeersExist while any beer still uses these details.
     */
    void delete(final Context context)
            throws EBeersExist;

    String getBrewery();

    String getColor();

    String getGrade();

    long getID();

    String getName();

    long getNoteID();

    String getSmartDesc();

    boolean isDBBeerDetails();

    void save();

    void setBrewery(final String brewery);

    void setColor(final String color);

    void setGrade(final String grade);

    void setName(final String name);

}
