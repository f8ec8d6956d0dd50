/*
 * Restores backup files from Drive: restore connects, then onGDriveConnected looks up the target
 * folder without creating it, lists its files and hands the caller an IBackupItemProvider over
 * them. A failure in lookup or listing goes to the listener's error method with a RESULT_CODE,
 * while a failed connection goes only to the connection failure callback. The caller pulls items
 * one by one through the provider and closes it at the end.
 */
package cz.valrira.valrira.db.backup;

import android.content.Context;

import java.io.InputStream;

public class GDriveRestore implements GDriveDriver.IGDriveConnected {
    private String mTargetPath;
    private IGDriveRestoreListener mListener;
    private GDriveDriver mGDrive;

    public enum RESULT_CODE {
        SUCCESS,
        FOLDER_GET_FAILED,
        FILE_LIST_FAILED,
        CLEANDIR_FAILED,
    }

    public interface IGDriveRestoreListener {
        void onGDriveRestoreListReady(IBackupItemProvider _inputList);
        void onGDriveRestoreError(RESULT_CODE _result);
    }

    public GDriveRestore(Context _ctx) {
        mGDrive = new GDriveDriver(_ctx);
    }

    public void restore(
        String _targetPath
        , IGDriveRestoreListener _listener
        , GDriveDriver.IGDriveConnectionFailed _connectionErrorCallback
    ) {
        mListener = _listener;
        mTargetPath = _targetPath;

        // The driver is handed to the failure callback before connect, because connect can report
        // failure synchronously.
        if (_connectionErrorCallback != null)
            _connectionErrorCallback.setGDriveDriver(mGDrive);

        mGDrive.connect(this, _connectionErrorCallback);
    }

    @Override
    public void onGDriveConnected() {
        // tryGetFolder never creates folders, so a missing path ends with FOLDER_GET_FAILED rather
        // than an empty restore.
        mGDrive.tryGetFolder(mTargetPath, new GDriveDriver.IPathCreatorDone() {
            @Override
            public void onPathCreatorDone(boolean _ok, String _leafFolderID, int _errResId) {
                if (_ok) {
                    mGDrive.listFiles(_leafFolderID, new GDriveDriver.IListFilesListener() {
                        @Override
                        public void onListFilesDone(GDriveDriver.LIST_FILES_RESULT _result, GDriveDriver.GDriveFilesLister outLister) {
                            if (_result == GDriveDriver.LIST_FILES_RESULT.SUCCESS) {
                                // The lister is passed on unclosed; closing it falls to whoever
                                // receives the provider.
                                IBackupItemProvider records = new GDriveFilesProvider(outLister);
                                mListener.onGDriveRestoreListReady(records);
                            } else {
                                mListener.onGDriveRestoreError(RESULT_CODE.FILE_LIST_FAILED);
                            }
                        }
                    });
                } else {
                    mListener.onGDriveRestoreError(RESULT_CODE.FOLDER_GET_FAILED);
                }
            }
        });
    }

    private class GDriveFilesProvider implements IBackupItemProvider {
        private GDriveDriver.GDriveFilesLister mLister;

        GDriveFilesProvider(GDriveDriver.GDriveFilesLister _lister) {
            mLister = _lister;
        }

        @Override
        public void close() {
            mLister.close();
        }

        @Override
        public void getNext(final INextBackupItemListener _listener) {
            mLister.getNext(new GDriveDriver.IFilesListerListener() {
                @Override
                public void onNextGDriveFile(String _filename, InputStream _inputStream) {
                    BackupItem item = null;
                    // The empty name is the end-of-list marker and becomes a null item, which
                    // tells the caller there is nothing more.
                    if (!_filename.equals("")) {
                        // Only names ending in ".sqlite" are flagged as database files:
                        // "main.sqlite" is, "photo.jpg" is not.
                        boolean isDb = _filename.endsWith(".sqlite");
                        item = new BackupItem(_filename, -1, _inputStream, isDb);
                    }
                    _listener.onNextBackupItem(item);
                }

                @Override
                public void onGDriveFileError(String _filename) {
                    // The file name is not passed on; every download failure becomes the same
                    // generic ERROR.
                    _listener.onNextBackupItemFailed(
                        new EBackupFailed(BackupDB.RESULT_CODE.ERROR)
                    );
                }
            });
        }

        @Override
        public int getCount() {
            return mLister.getCount();
        }
    }
}
