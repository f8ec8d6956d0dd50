/*
 * Lists the items for a backup: first the database backup, then each attachment URI in list order,
 * then null to mark the end. Each getNext call reports one result to the callback.
 * mBackupDBReturned and mIndex hold the position between calls.
 */
package cz.valrira.valrira.db.backup;

import android.content.Context;
import android.net.Uri;

import java.util.List;

public class NoteAttachmentsLister extends BackupLister
{
    private List<Uri> mAttachments;
    private int mIndex;
    private boolean mBackupDBReturned;

    public NoteAttachmentsLister (Context context, List<Uri> attachments)
    {
        super (context);

        mAttachments = attachments;
    }

    @Override
    public void getNext (INextBackupItemListener callback)
    {
        BackupItem item = null;

        // If listDBBackup fails, the flag stays false, so the next call tries it again.
        // onNextBackupItem is still called with null after the failure callback.
        if (!mBackupDBReturned)
        {
            try
            {
                item = listDBBackup();
                mBackupDBReturned = true;
            }
            catch (EBackupFailed backupFailed)
            {
                callback.onNextBackupItemFailed (backupFailed);
            }
        }
        else
        {
            // This runs on every call after the database item has been returned, not just the
            // first.
            tryDeleteBackupDBFile();
            item = getNextNoteFile();
        }

        callback.onNextBackupItem (item);
    }

    @Override
    public int getCount()
    {
        // For example, 3 attachments give a count of 4.
        return mAttachments.size() + 1; // +1 = DB backup file
    }

    @Override
    public void close()
    {

    }

    private BackupItem getNextNoteFile()
    {
        BackupItem result = null;

        // mIndex moves only when an item is made. Once past the end, every call returns null.
        if (mIndex < mAttachments.size())
        {
            result = createBackupItem (mAttachments.get (mIndex++), null, false);
        }

        return result;
    }
}
