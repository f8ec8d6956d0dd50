/*
 * Describes a pub that is also a note owner: it can be named, stored, tied to a note ID and
 * deleted, and deletion may refuse with EBeersExist.
 */
package cz.valrira.valrira.model.pub;

import android.content.Context;

import cz.valrira.valrira.model.EBeersExist;
import cz.valrira.valrira.model.note.INoteOwner;

import java.io.Serializable;

public interface IPub extends Serializable, INoteOwner
{
    String getName();

    long getID();

    void save();

    void assignNoteID(long noteID);

    boolean hasStableLocation();

    void setName(String name);

    boolean isDBPub();

    void delete(Context context) throws EBeersExist;
}
