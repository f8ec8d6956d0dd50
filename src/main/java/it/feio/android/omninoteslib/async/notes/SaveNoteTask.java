/*
 * Saves a note through the database helper off the main thread. It first deletes the stored data
 * of attachments the note no longer holds, and afterwards hands the saved note's attachment URIs
 * to the helper's backup routine. doInBackground runs purge, update and backup in that order, and
 * onPostExecute passes the result to the optional listener. executeSynchronously chains the same
 * two steps on the calling thread.
 */
package it.feio.android.omninoteslib.async.notes;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import it.feio.android.omninoteslib.db.IOmniDBHelper;
import it.feio.android.omninoteslib.models.Attachment;
import it.feio.android.omninoteslib.models.Note;
import it.feio.android.omninoteslib.models.listeners.OnNoteSaved;

import java.util.ArrayList;
import java.util.List;

/**
 * Saves a note in the database in a background thread and notifies the optional listener
 */
public class SaveNoteTask extends AsyncTask<Note, Void, Note> {

  private Context context;
  private IOmniDBHelper mDbHelper;
  /**
   * Passed to updateNote; this initial value is always replaced, since both constructors end in
   * the four-argument one.
   */
  private boolean      updateLastModification = true;
  private OnNoteSaved mOnNoteSaved;


  public SaveNoteTask(Application application, IOmniDBHelper mDbHelper, OnNoteSaved onNoteSaved, boolean updateLastModification) {
    this.context = application.getApplicationContext();
    this.mDbHelper = mDbHelper;
    mOnNoteSaved = onNoteSaved;
    this.updateLastModification = updateLastModification;
  }

  public SaveNoteTask(Application application, IOmniDBHelper mDbHelper, boolean updateLastModification) {
    this(application, mDbHelper, null, updateLastModification);
  }


  /**
   * Runs the same steps on the caller's thread, so the listener has been called by the time this
   * returns.
   */
  public void executeSynchronously(Note... params) {
    onPostExecute(doInBackground(params));
  }


  @Override
  protected Note doInBackground(Note... params) {
    // Only the first note is used; calling with no notes throws ArrayIndexOutOfBoundsException.
    Note note = params[0];

    // Runs before updateNote, so it works on the attachment list the note had before this save.
    purgeRemovedAttachments(note);

    Note savedNote = mDbHelper.updateNote(note, updateLastModification);

    // Backs up the attachment files associated with the note
    backupNote(savedNote);

    return savedNote;
  }


  /**
   * Dealing with removed attachments to delete them
   *
   * @param note The note to save
   */
  private void purgeRemovedAttachments(Note note) {
    List<Attachment> dbAttachmentList = note.getAttachmentsListOld();
    List<Attachment> noteAttachmentList = note.getAttachmentsList();
    // Attachments without an id are skipped, because they never appear in the old list. Each
    // attachment with an id is removed from the old list, so what remains are attachments dropped
    // from the note.
    for (Attachment noteAttachment : noteAttachmentList) {
      if (noteAttachment.getId() != null) {
        // If equals finds no match, the old instance with the same id is used instead so that
        // remove below can find it. For example, an edited attachment with id 5 removes the stored
        // id 5 entry.
        if (dbAttachmentList.indexOf(noteAttachment) == -1) {
          noteAttachment = getFixedAttachmentInstance(dbAttachmentList, noteAttachment);
        }

        dbAttachmentList.remove(noteAttachment);
      }
    }
    // Everything left here was taken off the note, so its storage data is deleted.
    for (Attachment droppedAttachment : dbAttachmentList) {
      droppedAttachment.deleteStorageData(context);

      Log.d("Omni Notes", "Removed attachment " + droppedAttachment.getUri());
    }
  }


  /**
   * Returns the old-list entry whose id equals the given attachment's id, or the given attachment
   * when none matches; in that case the remove call changes nothing.
   */
  private Attachment getFixedAttachmentInstance(List<Attachment> dbAttachmentList, Attachment
      noteAttachment) {
    Attachment updatedAttachment = noteAttachment;

    // get the saved attachment with the same id
    for (Attachment dbAtt : dbAttachmentList) {
      if (dbAtt.getId().equals(noteAttachment.getId())) {
        updatedAttachment = dbAtt;
        break;
      }
    }
    return updatedAttachment;
  }


  private void backupNote(Note note) {
    ArrayList<Uri> attachmentList = new ArrayList<>();
    for (Attachment attachment : note.getAttachmentsList()) {
      attachmentList.add(attachment.getUri());
    }
    // The URI list of every attachment on the saved note goes to the helper's backup routine,
    // including attachments that were not changed.
    mDbHelper.autoBackupAttachments(context, attachmentList);
  }

  @Override
  protected void onPostExecute(Note note) {
    super.onPostExecute(note);
    // The listener is null when the three-argument constructor was used, and then nothing is
    // notified.
    if(mOnNoteSaved != null) mOnNoteSaved.onNoteSaved(note);
  }
}
