/*
 * Supplies the items of a full backup, one per getNext call. It returns a fresh copy of the
 * database written to the cache directory first, then each file of the note attachments directory
 * in order. The caller must request the next item only after it has finished with the previous
 * one, because the call after the database item deletes the temporary database file. A null item
 * signals the end, and the attachment list and index then reset.
 */
package cz.valrira.valrira.db.backup;

import android.content.Context;
import android.net.Uri;

import it.feio.android.omninoteslib.utils.FileHelper;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;

public class BackupLister implements IBackupItemProvider {

    private static final String DBNAME = "valrira.sqlite";

    private Context mCtx;
    /**
     * Set only after the database copy succeeds, so when backupDB fails the next getNext tries the
     * database again.
     */
    private boolean mBackupDBReturned;

    private int mAttachmentIndex;
    private File[] mAttachmentFileList;

    private File mBackupDBFile;

    public BackupLister(Context context)
    {
        mCtx = context;
    }

    public void getNext(INextBackupItemListener listener)
    {
        BackupItem item;

        if(!mBackupDBReturned) {
            item = null;
            try {
                item = listDBBackup();
                mBackupDBReturned = true;
            } catch (EBackupFailed backupFailed) {
                listener.onNextBackupItemFailed(backupFailed);
                return;
            }
        }
        else {
            // Runs on every call after the database item, but deletes only once because the field
            // is nulled afterwards.
            tryDeleteBackupDBFile();
            item = getNextNoteAttachment();
        }

        listener.onNextBackupItem(item);
    }

    public int getCount()
    {
        // Until the first attachment call loads the list there is no total, so callers get -1.
        if(mAttachmentFileList == null) {
            // attachments are not listed
            return -1;
        }

        // One extra counts the database item; for example, 4 attachment files give 5.
        return mAttachmentFileList.length + 1;
    }

    protected BackupItem listDBBackup() throws EBackupFailed {
        File tmpDir = getContext().getCacheDir();

        mBackupDBFile = new File(tmpDir, DBNAME);

        BackupDB.RESULT_CODE code = BackupDB.getInstance().backupDB(Uri.fromFile(mBackupDBFile));
        if(code == BackupDB.RESULT_CODE.DONE)
            return createBackupItem(Uri.fromFile(mBackupDBFile), mBackupDBFile, true);

        throw new EBackupFailed(code);
    }

    protected void tryDeleteBackupDBFile()
    {
        if(mBackupDBFile != null) {
            mBackupDBFile.delete();
            mBackupDBFile = null;
        }
    }

    protected Context getContext()
    {
        return mCtx;
    }

    private BackupItem getNextNoteAttachment()
    {
        if(mAttachmentFileList == null)
        {
            File dir = BackupDB.getInstance().getNoteAttachmentsDir();

            // A missing attachments directory ends the listing at once and leaves the list
            // unloaded, so getCount keeps returning -1.
            if(!dir.exists())
                return null;

            mAttachmentFileList = dir.listFiles();
        }

        while(mAttachmentIndex < mAttachmentFileList.length )
        {
            // The index advances before the read, so a file that cannot be opened is skipped and
            // the loop moves on to the next one instead of retrying it.
            mAttachmentIndex++;
            File file = mAttachmentFileList[mAttachmentIndex-1];
            BackupItem attachmentItem = createBackupItem(Uri.fromFile(file), file, false);
            if(attachmentItem != null)
                return attachmentItem;
        }

        // Resetting here makes a later call list the directory afresh.
        mAttachmentFileList = null;
        mAttachmentIndex = 0;

        return null;
    }


    public void close()
    {
    }

    BackupItem createBackupItem(Uri fileUri, File file, boolean isDBFile)
    {
        String fileName = FileHelper.getNameFromUri(mCtx, fileUri);
        long fileSize = FileHelper.getSizeFromUri(mCtx, fileUri);
        // Falls back to File.length when the helper reports a size of -1.
        if(fileSize == -1 && file != null)
            fileSize = file.length();

        BufferedInputStream input;
        try {
            input = new BufferedInputStream(mCtx.getContentResolver().openInputStream(fileUri));
        }
        catch(FileNotFoundException e)
        {
            // file could not be opened, skip it
            return null;
        }

        return new BackupItem(fileName, fileSize, input, isDBFile);
    }
}
