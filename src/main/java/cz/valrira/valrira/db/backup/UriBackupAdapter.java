/*
 * Offers a single content URI as a backup source with exactly one item. The first getNext call
 * reads the name and size, opens a stream, and passes a BackupItem to the callback. It then clears
 * mUri, so later calls report null to mark the end. If the URI cannot be opened, the failure is
 * reported and mUri is kept, so a later call tries again.
 */
package cz.valrira.valrira.db.backup;

import android.content.Context;
import android.net.Uri;

import it.feio.android.omninoteslib.utils.FileHelper;

import java.io.BufferedInputStream;
import java.io.FileNotFoundException;

public class UriBackupAdapter implements IBackupItemProvider
{
    private Uri mUri;
    private Context mCtx;


    public UriBackupAdapter (Context ctx, Uri uri)
    {
        mUri = uri;
        mCtx = ctx;
    }

    @Override
    public int getCount ()
    {
        return 1;
    }

    @Override
    public void close ()
    {

    }

    @Override
    public void getNext (INextBackupItemListener callback)
    {
        if (mUri != null)
        {
            try
            {
                String fullName = FileHelper.getNameFromUri (mCtx, mUri);
                long fileSize = FileHelper.getSizeFromUri (mCtx, mUri);
                // The open stream goes to the BackupItem. close() here does nothing, so whoever
                // consumes the item must close it.
                BufferedInputStream cServiceInputStream = new BufferedInputStream (mCtx.getContentResolver().openInputStream (mUri));
                callback.onNextBackupItem (new BackupItem (fullName, fileSize, cServiceInputStream, true));
                mUri = null;
            }
            catch (FileNotFoundException e)
            {
                // On failure only the failure callback runs, not onNextBackupItem.
                callback.onNextBackupItemFailed (new EBackupFailed (BackupDB.RESULT_CODE.ERROR));
            }
        }
        else
        {
            callback.onNextBackupItem (null);
        }
    }
}
