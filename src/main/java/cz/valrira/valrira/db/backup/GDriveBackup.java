/*
 * Uploads backup files to a Google Drive folder. Each public entry point stores the requested
 * action and its inputs in fields, then asks GDriveDriver to connect. When onGDriveConnected
 * fires, the target path is created if needed and a matching item provider is chosen. The inner
 * BackupUploaderCore walks that provider through asynchronous callbacks: fetch an item, query
 * Drive for a file of the same name, then upload it, update it or skip it, and fetch the next once
 * Drive answers. A second call before the first completes overwrites fields the first still reads.
 */
package cz.valrira.valrira.db.backup;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import cz.valrira.R;
import cz.valrira.valrira.db.IBackupListener;

import java.util.List;

public class GDriveBackup implements GDriveDriver.IGDriveConnected {

    public enum RESULT_CODE
    {
        SUCCESS,
        CONNECTION_FAILED,
        PATH_CREATION_FAILED,
        BACKUP_LISTING_ERROR
    }

    private enum ACTION
    {
        UPLOAD_ALL,
        UPLOAD_ONE,
        UPLOAD_LIST,
        CHECK_PATH
    }

    public interface IGDriveBackupListener
    {
        /**
         * Receives 0 on success and R.string.gdrive_query_failed on a listing error; on a path
         * failure it passes on the value the driver reported.
         */
        void onGDriveBackupDone(RESULT_CODE code, int nsgId);
    }

    private GDriveDriver mGDrive;
    private Context mCtx;

    private IGDriveBackupListener mDoneCallback;
    private String mTargetPath;
    private IBackupListener mProgressListener;
    private ACTION mAction;
    private Uri mUri;
    private List<Uri> mUris;

    public GDriveBackup(Context context) {
        mGDrive = new GDriveDriver(context);
        mCtx = context;
    }

    public void uploadAll(String targetPath, IGDriveBackupListener doneCallback, GDriveDriver.IGDriveConnectionFailed connectionFailHandler,
                          IBackupListener progressListener)
    {
        mAction = ACTION.UPLOAD_ALL;
        mTargetPath = targetPath;
        mDoneCallback = doneCallback;
        mProgressListener = progressListener;
        // The fail handler gets the driver before connecting so that it can resume this same
        // connection after sign-in.
        if(connectionFailHandler != null)
            connectionFailHandler.setGDriveDriver(mGDrive);
        mGDrive.connect(this, connectionFailHandler);
    }

    public void uploadFile(String targetPath, Uri uri, IGDriveBackupListener doneCallback, GDriveDriver.IGDriveConnectionFailed connectionFailHandler){
        mAction = ACTION.UPLOAD_ONE;
        mTargetPath = targetPath;
        mDoneCallback = doneCallback;
        mUri = uri;
        // Clearing the listener means single-file and list uploads report only completion, not
        // progress.
        mProgressListener = null;
        if(connectionFailHandler != null)
            connectionFailHandler.setGDriveDriver(mGDrive);
        mGDrive.connect(this, connectionFailHandler);
    }

    public void uploadList(String targetPath, List<Uri> uris, IGDriveBackupListener doneCallback, GDriveDriver.IGDriveConnectionFailed connectionFailHandler){
        mAction = ACTION.UPLOAD_LIST;
        mTargetPath = targetPath;
        mDoneCallback = doneCallback;
        mUris = uris;
        mProgressListener = null;
        if(connectionFailHandler != null)
            connectionFailHandler.setGDriveDriver(mGDrive);
        mGDrive.connect(this, connectionFailHandler);
    }


    /**
     * Connects and makes sure the path exists without uploading anything; the progress listener
     * and URI fields keep whatever a previous call set.
     */
    public void checkPath(String targetPath, IGDriveBackupListener doneCallback, GDriveDriver.IGDriveConnectionFailed connectionFailHandler){
        mAction = ACTION.CHECK_PATH;
        mTargetPath = targetPath;
        mDoneCallback = doneCallback;
        if(connectionFailHandler != null)
            connectionFailHandler.setGDriveDriver(mGDrive);
        mGDrive.connect(this, connectionFailHandler);
    }

    @Override
    public void onGDriveConnected() {
        mGDrive.ensurePathExists(mTargetPath, new GDriveDriver.IPathCreatorDone() {
            @Override
            public void onPathCreatorDone(boolean success, String targetFolderId, int nsgId) {
                if(success)
                {
                    IBackupItemProvider backupItemProvider = null;
                    switch (mAction){
                        case UPLOAD_ALL:
                            backupItemProvider = new BackupLister(mCtx);
                            break;
                        case UPLOAD_ONE:
                            backupItemProvider = new UriBackupAdapter(mCtx, mUri);
                            break;
                        case UPLOAD_LIST:
                            backupItemProvider = new NoteAttachmentsLister(mCtx, mUris);
                            break;
                        // CHECK_PATH reports success immediately and creates no provider; the
                        // check below keeps the uploader from running with a null provider.
                        case CHECK_PATH:
                            notifyDone(RESULT_CODE.SUCCESS, 0);
                            break;
                        default:
                            throw new InternalError("INTE: unexpected gdrive action");
                    }
                    if (mAction != ACTION.CHECK_PATH) {
                        BackupUploaderCore backupUploader = new BackupUploaderCore(targetFolderId, backupItemProvider);
                        backupUploader.run();
                    }
                }
                else
                    notifyDone(RESULT_CODE.PATH_CREATION_FAILED, nsgId);
            }
        });
    }

    /**
     * With no callback registered, the result is dropped.
     */
    private void notifyDone(RESULT_CODE code, int nsgId){
        if(mDoneCallback != null)
            mDoneCallback.onGDriveBackupDone(code, nsgId);
    };

    private class BackupUploaderCore implements GDriveDriver.IFileUploadListener
    {
        private String mTargetFolderID;
        private IBackupItemProvider mBackupItemProvider;
        /**
         * Counts items already handed to checkBackupItem and serves as the numerator of the
         * progress fraction.
         */
        private int mProcessedItems;

        BackupUploaderCore(String targetFolderID, IBackupItemProvider backupItemProvider)
        {
            mBackupItemProvider = backupItemProvider;
            mTargetFolderID = targetFolderID;
        }

        void run()
        {
            nextBackupItem();
        }

        /**
         * Each call pulls one item, and the chain continues only through the callbacks below. Each
         * item is therefore finished before the next is requested, which BackupLister relies on to
         * delete its temporary database copy.
         */
        private void nextBackupItem(){
            mBackupItemProvider.getNext(new IBackupItemProvider.INextBackupItemListener() {
                @Override
                public void onNextBackupItem(BackupItem item) {
                    if (item == null) {
                        notifyDone(RESULT_CODE.SUCCESS, 0);
                        return;
                    }

                    // Progress is processed items divided by getCount. With BackupLister the
                    // database item comes first, while getCount is still -1, giving a non-positive
                    // ratio. With 4 attachments the count becomes 5, so the third attachment
                    // reports 3/5 = 0.6.
                    if(item.isDBFile())
                        reportBackupProgress((float) mProcessedItems / (float) mBackupItemProvider.getCount(), mCtx.getString(R.string.backup_uploading_db), 5);
                    else
                        reportBackupProgress((float) mProcessedItems / (float) mBackupItemProvider.getCount(), String.format(mCtx.getString(R.string.backup_uploading), item.getFileName()), 5);

                    // Incremented after reporting, so the reported fraction does not include the
                    // current item.
                    mProcessedItems++;
                    checkBackupItem(item);

                }

                @Override
                public void onNextBackupItemFailed(EBackupFailed e) {
                    // The provider's exception is not passed on; only the listing error code and a
                    // fixed message resource reach the done callback.
                    notifyDone(RESULT_CODE.BACKUP_LISTING_ERROR, R.string.gdrive_query_failed);
                }
            });
        }

        private void checkBackupItem(BackupItem _item) {
            mGDrive.getFileInfo(mTargetFolderID, _item.getFileName(), new GDriveDriver.IFileInfoListener()
            {
                @Override
                public void onFileInfoDone(GDriveDriver.FILE_INFO_RESULT result, String existingFileId, long existingFileSize)
                {
                    if(result == GDriveDriver.FILE_INFO_RESULT.SUCCESS)
                    {
                        // No file with this name exists in the folder, so a new one is created.
                        if(existingFileId == null)
                        {
                            // upload file
                            uploadBackupItem(_item);
                            return;
                        }

                        // The database copy is always overwritten, while an attachment is
                        // rewritten only when its size differs. An attachment of the same size
                        // counts as already backed up and falls through to the next item.
                        if(_item.isDBFile() || existingFileSize != _item.getFileSize()) {
                            // update file content
                            updateBackupItem(existingFileId, _item);
                            return;
                        }

                    }
                    else {
                        // A failed query logs a warning and skips this item instead of ending the
                        // whole run.
                        Log.w("ValriRa", "Error uploading file " + _item.getFileName() +" to google drive - query failed");
                    }

                    nextBackupItem();
                }
            });
        }

        private void uploadBackupItem(BackupItem item)
        {
            mGDrive.uploadFile(mTargetFolderID, item.getFileName(), item.getInputStream(), this);
        }

        private void updateBackupItem(String existingFileId, BackupItem item)
        {
            mGDrive.updateFile(existingFileId, item.getInputStream(), this);
        }

        /**
         * This inner object is the upload listener for both new files and updates, so both paths
         * resume the chain here.
         */
        @Override
        public void onFileUploadDone(GDriveDriver.FILE_UPLOAD_RESULT result) {
            // Upload failures are only logged and the run continues, so the final result can still
            // be SUCCESS.
            if(result != GDriveDriver.FILE_UPLOAD_RESULT.SUCCESS )
            {
                Log.w("ValriRa", "Error uploading file to google drive");
            }

            nextBackupItem();
        }

        private void reportBackupProgress(float progress, String message, int gravity)
        {
            // Negative ratios, which a count of -1 can produce, are clamped to 0 before reaching
            // the listener.
            if(progress < 0) progress = 0;
            if(mProgressListener != null)
                mProgressListener.onBackupProgress(progress, message, gravity);
        }
    }

}
