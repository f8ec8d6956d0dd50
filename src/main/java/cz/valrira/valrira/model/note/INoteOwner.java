/*
 * Lets an item own a single note: it exposes the note's ID and a title, and can read, save, attach
 * or detach that note.
 */
package cz.valrira.valrira.model.note;

import it.feio.android.omninoteslib.models.Note;

import java.io.Serializable;

public interface INoteOwner extends Serializable
{
    long getNoteID();

    String getTitle();

    Note getNote();

    void deleteNoteRelation();

    void saveNoteRelation(Note note);

    void saveNote(Note note);
}
