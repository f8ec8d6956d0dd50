/*
 * Declares the persistence operations on notes and attachments: backing up saved attachment files,
 * deleting or updating a note, and setting an attachment's thumbnail URI.
 */
package it.feio.android.omninoteslib.db;

import android.content.Context;
import android.net.Uri;

import it.feio.android.omninoteslib.models.Attachment;
import it.feio.android.omninoteslib.models.Note;

import java.util.List;

public interface IOmniDBHelper {

    void autoBackupAttachments(Context context, List<Uri> savedFiles);

    boolean deleteNote(Context context, Note note);

    void updateAttachmentThumbnail(Attachment attachment, Uri thumbnailUri);

    Note updateNote(Note n, boolean updateLastModification);

}
