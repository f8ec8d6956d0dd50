/*
 * Backs up the app's SQLite database and its note attachment files, and restores them. The targets
 * are a content URI (a raw database copy or an uncompressed ZIP) or a cloud drive through
 * GDriveBackup and GDriveRestore. One instance must be created with createInstance before
 * getInstance is used, and it holds only the application context. Backups go through a temporary
 * copy in the cache directory, and every database copy runs inside Database.doDBMaintenanceAction.
 * Restores pull items one at a time from an IBackupItemProvider into the inner Restore class,
 * which writes the database or an attachment and reports progress and a final RESULT_CODE to an
 * IBackupListener. The class is itself a no-op listener, used when callers pass null.
 */
package cz.valrira.valrira.db.backup;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.api.client.util.IOUtils;

import cz.valrira.R;
import cz.valrira.valrira.Helper;
import cz.valrira.valrira.Settings;
import cz.valrira.valrira.db.Database;
import cz.valrira.valrira.db.IBackupListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;

import static xdroid.toaster.Toaster.toast;
import static xdroid.toaster.Toaster.toastLong;

public class BackupDB implements IBackupListener {
    /**
     * Name of the temporary database copy in the cache directory and of the database entry inside
     * a ZIP backup ("db/valrira.sqlite"); the live database name comes from
     * Database.getOurDatabaseName() instead.
     */
    private static final String DBNAME = "valrira.sqlite";
    /**
     * Set by the first createInstance call only; later calls keep this instance and ignore their
     * context.
     */
    private static BackupDB smInstance = null;
    /**
     * Maps each result to the string resource shown to the user after a backup;
     * RESTORE_ERROR_STRINGS does the same for restores. POSTPONE has no entry in either map, so
     * the lookup helpers must only be given the other five codes.
     */
    private static final Map<RESULT_CODE, Integer> BACKUP_ERROR_STRINGS;
    private static final Map<RESULT_CODE, Integer> RESTORE_ERROR_STRINGS;
    static {
        Map<RESULT_CODE, Integer> backupMap = new HashMap<RESULT_CODE, Integer>();
        backupMap.put(RESULT_CODE.DONE, R.string.main_dlg_backup_db_done);
        backupMap.put(RESULT_CODE.DENIED, R.string.main_dlg_backup_db_denied);
        backupMap.put(RESULT_CODE.ERROR,  R.string.main_dlg_backup_db_error);
        backupMap.put(RESULT_CODE.ATTACHMENTS_PROBLEM,  R.string.main_dlg_backup_db_error_attachments);
        backupMap.put(RESULT_CODE.NOT_AVAILABLE, R.string.main_dlg_backup_sd_not_available);
        // Wrapped as unmodifiable so the shared static tables cannot be changed after class
        // initialisation.
        BACKUP_ERROR_STRINGS = Collections.unmodifiableMap(backupMap);

        Map<RESULT_CODE, Integer> restoreMap = new HashMap<RESULT_CODE, Integer>();
        restoreMap.put(RESULT_CODE.DONE, R.string.main_dlg_restore_db_done);
        restoreMap.put(RESULT_CODE.DENIED, R.string.main_dlg_restore_db_denied);
        restoreMap.put(RESULT_CODE.ERROR, R.string.main_dlg_restore_db_error);
        restoreMap.put(RESULT_CODE.ATTACHMENTS_PROBLEM, R.string.main_dlg_restore_db_attachments);
        restoreMap.put(RESULT_CODE.NOT_AVAILABLE, R.string.main_dlg_backup_sd_not_available);
        RESTORE_ERROR_STRINGS = Collections.unmodifiableMap(restoreMap);
    }

    // Error codes
    public static final int STATUS_DONE = 0;
    public static final int STATUS_DENIED = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_ATTACHMENTS_PROBLEM = 3;
    public static final int STATUS_NOT_AVAILABLE = 4;
    /**
     * The status values other than STATUS_WORKING and STATUS_INIT equal RESULT_CODE.getValue() of
     * the same name; these two have no RESULT_CODE counterpart.
     */
    public static final int STATUS_WORKING = 5;
    public static final int STATUS_INIT = 6;
    public static final int STATUS_POSTPONE = 7;

    /**
     * Always the application context (see the constructor), so the long-lived singleton does not
     * keep an Activity alive.
     */
    private Context mCtx;

    /**
     * MimeType and file name for backup file.
     */
    public static class FileMime {
        public String mFileName;
        public String mMimeType;
        /**
         * Plain holder returned by createBackupFileName; the name and MIME type are chosen
         * together so a picker gets a matching pair.
         */
        public FileMime(String _fileName, String _mimeType) {
            mFileName = _fileName;
            mMimeType = _mimeType;
        }
    }

    /**
     * Not guarded by a lock, so it is expected to be called once during startup before other
     * threads use getInstance.
     */
    public static void createInstance(Context _ctx) {
        if (smInstance == null) {
            smInstance = new BackupDB(_ctx);
        }
    }

    /**
     * Throws InternalError if createInstance has not run yet; there is no lazy creation because a
     * Context is needed.
     */
    public static BackupDB getInstance() {
        if (smInstance == null) {
            throw new InternalError("BackupDB instance not created.");
        }
        return smInstance;
    }

    /**
     * Builds "<db name>_" plus a 14-digit local timestamp (yyyyMMddHHmmss), then ".zip" with
     * application/zip or ".sqlite" with application/x-sqlite3. Locale.US keeps the digits ASCII
     * whatever the device locale is.
     */
    public FileMime createBackupFileName(boolean zip) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);
        String nowAsString = sdf.format(new Date());

        String fileName = Database.getOurDatabaseName() + "_" + nowAsString;
        fileName += zip ? ".zip" : ".sqlite";
        String backupMimeType = zip ? "application/zip" : "application/x-sqlite3";

        return new FileMime(fileName, backupMimeType);
    }

    /**
     * Copy DB and save to selected URI.
     * @param _backupLocation
     * @return backup result code.
     */
    public RESULT_CODE backupDB(Uri _backupLocation) {
        // Returns ERROR if the target cannot be opened, before the database file is touched.
        // Otherwise the nested finally blocks close the input and then the output even when the
        // copy throws, and any IOException, including one raised while closing, becomes ERROR.
        BufferedInputStream fileStream;
        BufferedOutputStream dst;
        try {
            OutputStream backupStream = mCtx.getContentResolver().openOutputStream(_backupLocation);
            dst = new BufferedOutputStream(backupStream);
        } catch (IOException e) {
            return RESULT_CODE.ERROR;
        }

        try {
            try {
                // The app's own database file, wherever the system keeps it (not always under
                // /data/data/<package>).
                File currentDB = mCtx.getDatabasePath(Database.getOurDatabaseName());
                fileStream = new BufferedInputStream(new FileInputStream(currentDB));
                try {
                    // copyDB runs the raw byte copy inside a database maintenance action, so the
                    // file is read while the database is under that action's control.
                    copyDB(dst, fileStream);
                } finally {
                    fileStream.close();
                }
            } finally {
                dst.close();
            }
        } catch (IOException e) {
            return RESULT_CODE.ERROR;
        }
        return RESULT_CODE.DONE;
    }

    /**
     * Backup database and note attachments
     * @param backupLocation
     * @param _listener
     */
    public void backupAllToSD(Uri backupLocation, IBackupListener _listener) {
        // Runs the whole ZIP backup synchronously on the caller's thread; use
        // backupAllToSDBackground to run it in the service instead.
        backupZIP(backupLocation, _listener);
    }

    public void backupAllToSDBackground(Uri _backupLocation) {
        // Hands the work to BackgroundBackupService, which receives the context and target URI.
        BackgroundBackupService.startSDBackup(mCtx, _backupLocation);
    }

    public void backupAllToGDrive(String _targetPath, final GDriveDriver.IGDriveConnectionFailed _failConnectionListener) {
        // The progress listener is shared by the three callbacks below: success finishes with
        // DONE, failure with ERROR, and a connection failure marks the backup postponed.
        ListenerBackup progress = new ListenerBackup(mCtx, null);
        Toast.makeText(mCtx, R.string.gdrive_backup_started, Toast.LENGTH_SHORT).show();
        new GDriveBackup(mCtx).uploadAll(_targetPath, new GDriveBackup.IGDriveBackupListener() {
                    @Override
                    public void onGDriveBackupDone(GDriveBackup.RESULT_CODE _result, int _errMsgId) {
                        if (_result == GDriveBackup.RESULT_CODE.SUCCESS) {
                            toast(R.string.gdrive_backup_done);
                            progress.onBackupFinished(RESULT_CODE.DONE);
                        } else {
                            toastLong(_errMsgId);
                            // Before finishing with ERROR, the error text is pushed as a full (1)
                            // progress entry with icon 2. This class uses icon 2 for error
                            // messages and icon 5 for normal progress.
                            progress.onBackupProgress(1f, mCtx.getString(_errMsgId), 2);
                            progress.onBackupFinished(RESULT_CODE.ERROR);
                        }
                    }
                }, new GDriveDriver.IGDriveConnectionFailed() {
            @Override
            public void setGDriveDriver(GDriveDriver _driver) {
                _failConnectionListener.setGDriveDriver(_driver);
            }

            @Override
            public void onConnectionFailed(ConnectionResult _result) {
                // Postponed is reported before the caller's handler runs, so the progress UI is
                // already updated if that handler starts a reconnection flow.
                progress.onBackupPostponed();
                _failConnectionListener.onConnectionFailed(_result);
            }
        },
            progress);
    }

    public void backupFileToGDrive(String _targetPath, Uri _fromFile, GDriveDriver.IGDriveConnectionFailed _failConnectionListener) {
        GDriveBackup gdBackup = new GDriveBackup(mCtx);
        gdBackup.uploadFile(_targetPath, _fromFile,
            new GDriveBackup.IGDriveBackupListener() {
                @Override
                public void onGDriveBackupDone(GDriveBackup.RESULT_CODE _result, int _errMsgId) {
                    // Only failures produce a toast; a successful upload is silent.
                    if (_result != GDriveBackup.RESULT_CODE.SUCCESS) {
                        toastLong(_errMsgId);
                    }
                }
            },
            _failConnectionListener);
    }

    /**
     * Backup note with attachments to GDrive.
     * @param _targetPath - Path in GDrive.
     * @param _files - list of files to upload.
     */
    public void backupNoteWithAttachments(String _targetPath, List<Uri> _files) {
        GDriveBackup gdBackup = new GDriveBackup(mCtx);
        gdBackup.uploadList(_targetPath, _files,
                new GDriveBackup.IGDriveBackupListener() {
                    @Override
                    public void onGDriveBackupDone(GDriveBackup.RESULT_CODE _result, int _errMsgId) {
                        if (_result != GDriveBackup.RESULT_CODE.SUCCESS) {
                            toastLong(_errMsgId);
                        }
                    }
                },
                new GDriveConnectionFailIgnorant(new GDriveDriver.IGDriveConnectionFailedListener() {
                    @Override
                    public void onGDriveConnectionFailed(Exception e) {
                        String err = mCtx.getString(R.string.gdrive_auto_noaccess);
                        if (e != null) {
                            err += "\n" + e.getMessage();
                        }
                        toastLong(err);
                    }
                }));
    }

    /**
     * Automatically backup database to GDrive if user requested it.
     */
    public void autoBackupDB() {
        // Does nothing unless auto-backup is on. With WiFi-only set, it runs only while connected
        // via WiFi and then uploads everything through doWiFiCloudBackup. Otherwise it copies just
        // the database to the cache and uploads that single file.
        if (Settings.getInstance().getAutoBackup()) {
            if (Settings.getInstance().getAutoBackupWiFiOnly()) {
                if (Helper.isConnectedViaWiFi(mCtx)) {
                    doWiFiCloudBackup();
                }
            } else {
                File cacheDir = mCtx.getCacheDir();
                final File tempDBFile = new File(cacheDir, DBNAME);
                Uri tempDBUri = Uri.fromFile(tempDBFile);
                // If the local copy fails, nothing is uploaded and no message is shown.
                RESULT_CODE result = backupDB(tempDBUri);
                if (result == RESULT_CODE.DONE) {
                    GDriveBackup gdBackup = new GDriveBackup(mCtx);
                    gdBackup.uploadFile(
                        Settings.getInstance().getCloudBackupPath(mCtx),
                        tempDBUri,
                        new GDriveBackup.IGDriveBackupListener() {
                            @Override
                            public void onGDriveBackupDone(GDriveBackup.RESULT_CODE _result, int _errMsgId) {
                                // The temporary copy is deleted in the upload callback, once the
                                // upload has ended, whether or not it succeeded.
                                tempDBFile.delete();
                                if (_result != GDriveBackup.RESULT_CODE.SUCCESS) {
                                    toastLong(_errMsgId);
                                }
                            }
                        },
                        new GDriveConnectionFailIgnorant(new GDriveDriver.IGDriveConnectionFailedListener() {
                            @Override
                            public void onGDriveConnectionFailed(Exception e) {
                                String err = mCtx.getString(R.string.gdrive_auto_noaccess);
                                if (e != null) {
                                    err += "\n" + e.getMessage();
                                }
                                toastLong(err);
                            }
                        }));
                }
            }
        }
    }

    /**
     * Automatically backup note with attachments to GDrive if user requested.
     */
    public void autoBackupNote(List<Uri> _attachments) {
        // Same settings gate as autoBackupDB. On WiFi the full backup replaces the per-note
        // upload; otherwise only the given attachment URIs go to the configured cloud path.
        if (Settings.getInstance().getAutoBackup()) {
            if (Settings.getInstance().getAutoBackupWiFiOnly()) {
                if (Helper.isConnectedViaWiFi(mCtx)) {
                    doWiFiCloudBackup();
                }
            } else {
                backupNoteWithAttachments(Settings.getInstance().getCloudBackupPath(mCtx), _attachments);
            }
        }
    }

    /**
     * Replace currently used DB with one given by path. I.e. restore previously backup DB.
     * @param restoreSrc Path to SQLITE DB backup file.
     * @return Whether restoring was successful or not.
     */
    public boolean restoreDB(Uri restoreSrc) throws IOException {
        // A source that cannot be found returns false; other IOExceptions propagate. The stream
        // opened here is closed in the finally block whatever the outcome.
        InputStream fileStream = null;
        try {
            try {
                fileStream = new BufferedInputStream(mCtx.getContentResolver().openInputStream(restoreSrc));
            } catch (FileNotFoundException e) {
                return false;
            }
            return restoreDB(fileStream);
        } finally {
            if (fileStream != null) {
                fileStream.close();
            }
        }
    }

    /**
     * Replace currently used DB with one given by input stream. I.e. restore previously backup DB.
     * @param _stream Input stream with content of database.
     * @return Whether restoring was successful or not.
     */
    public boolean restoreDB(final InputStream _stream) throws IOException {

        // Writes over the live database file, but only if that file is writable, or if it does not
        // exist and its directory is writable. Otherwise it returns false without reading the
        // stream.
        File newDB = mCtx.getDatabasePath(Database.getOurDatabaseName());
        if ((newDB.exists() && newDB.canWrite()) ||
            (!newDB.exists() && newDB.getParentFile().canWrite()))
        {
            // The existing file is deleted and recreated empty before the FileOutputStream opens
            // it for writing.
            if (newDB.exists()) {
                newDB.delete();
                newDB.createNewFile();
            }

            OutputStream dst = new FileOutputStream(newDB);
            try {
                // When called from Restore, this copy runs nested inside the maintenance action
                // that Restore already opened.
                copyDB(dst, _stream); }
            finally {
                dst.close();
            }
            // Must follow the copy so it edits the rows that were just restored. It points every
            // attachment URI at this device's attachments directory.
            fixAttachmentsPaths();
            return true;
        }
        return false;
    }

    /**
     * Restore database and note attachments from ZIP file.
     * @param backupLocation
     */
    public void restoreAllFromSD(Uri backupLocation, IBackupListener _listener) {
        // A null listener is replaced by this instance, whose callbacks do nothing.
        _listener = _listener != null ? _listener : this;
        try {
            // Building the provider reads the ZIP twice, once to count entries and once to stream
            // them. FileNotFoundException is caught before the general IOException and becomes
            // DENIED.
            IBackupItemProvider provider = new RestoreAllBackupItemProvider(backupLocation);
            try {
                // Existing attachments are removed so the directory holds only what the backup
                // restores. If cleaning fails, the already opened provider is closed before the
                // error is reported as ERROR.
                FileUtils.cleanDirectory(getNoteAttachmentsDir());
            } catch (IOException e) {
                provider.close();
                throw e;
            }
            mRestore = new Restore(provider, _listener);
            // With the ZIP provider, getNext calls back synchronously and each item requests the
            // next, so run returns only after the whole restore has finished.
            mRestore.run();
        } catch (FileNotFoundException e) {
            _listener.onBackupFinished(RESULT_CODE.DENIED);
        } catch (IOException e) {
            _listener.onBackupFinished(RESULT_CODE.ERROR);
        }
    }

    /**
     * Hands the restore to BackgroundBackupService, like restoreAllBackground's backup
     * counterpart.
     */
    public void restoreAllBackground(Uri backupLocation) {
        BackgroundBackupService.startSDRestore(mCtx, backupLocation);
    }

    public void restoreAllFromGDrive(String _sourcePath, final GDriveDriver.IGDriveConnectionFailed _failedListener) {
        // The drive restore starts only once the remote file list is ready. The attachments
        // directory is then cleaned, and a failure there finishes with ERROR before any item is
        // restored.
        final ListenerRestore progress = new ListenerRestore(mCtx, null);
        GDriveRestore gdomRestore = new GDriveRestore(mCtx);
        gdomRestore.restore(_sourcePath,
            new GDriveRestore.IGDriveRestoreListener() {
                @Override
                public void onGDriveRestoreListReady(IBackupItemProvider _provider) {
                    try {
                        FileUtils.cleanDirectory(getNoteAttachmentsDir());
                        mRestore = new Restore(_provider, progress);
                        mRestore.run();
                    } catch (IOException e) {
                        progress.onBackupFinished(RESULT_CODE.ERROR);
                    }
                }

                @Override
                public void onGDriveRestoreError(GDriveRestore.RESULT_CODE _errCode) {
                    // The switch handles FOLDER_GET_FAILED, FILE_LIST_FAILED and CLEANDIR_FAILED,
                    // and each is logged and reported to the progress listener as ERROR.
                    switch (_errCode) {
                        case FOLDER_GET_FAILED:
                            Log.e("ValriRa", String.format("Folder %s not found.", _sourcePath));
                            progress.onBackupFinished(RESULT_CODE.ERROR);
                            break;
                        case FILE_LIST_FAILED:
                            Log.e("ValriRa", "Failed to list files on Google drive.");
                            progress.onBackupFinished(RESULT_CODE.ERROR);
                            break;
                        case CLEANDIR_FAILED:
                            Log.e("ValriRa", "Failed to clean old attachments.");
                            progress.onBackupFinished(RESULT_CODE.ERROR);
                            break;
                    }
                }
            },
            new GDriveDriver.IGDriveConnectionFailed() {
                @Override
                public void setGDriveDriver(GDriveDriver _driver) {
                    _failedListener.setGDriveDriver(_driver);
                }

                @Override
                public void onConnectionFailed(ConnectionResult _result) {
                    // As in backupAllToGDrive, the operation is marked postponed before the
                    // caller's connection-failure handler runs.
                    progress.onBackupPostponed();
                    _failedListener.onConnectionFailed(_result);
                }
        });
    }

    /**
     * Attachments live directly in the app-specific external files directory (null type). Backup,
     * restore, size and path fixing all use this location.
     */
    public File getNoteAttachmentsDir() {
        return mCtx.getExternalFilesDir(null);
    }

    /**
     * Counts the files of all nested subdirectories as well, through getDirectorySize.
     */
    public long getNoteAttachmentsSize() {
        return getDirectorySize(getNoteAttachmentsDir());
    }

    /**
     * Looks up the message resource id for a backup result; getRestoreResultString does the same
     * from the restore table.
     */
    public static int getBackupResultString(RESULT_CODE _code) {
        return BACKUP_ERROR_STRINGS.get(_code);
    }

    public static int getRestoreResultString(RESULT_CODE _code) {
        return RESTORE_ERROR_STRINGS.get(_code);
    }

    /**
     * Stores the application context, not the passed one, because the instance outlives any single
     * screen.
     */
    protected BackupDB(Context ctx) {
        mCtx = ctx.getApplicationContext();
    }

    /**
     * Backup database to the ZIP file. The ZIP contains database file and all attachments.
     * The ZIP has no compression to make things fast.
     * @param backupLocation
     * @param _listener
     */
    private void backupZIP(Uri backupLocation, IBackupListener _listener) {
        // Order: open the target, copy the database to the cache and pack it under "db/", delete
        // the copy, pack the attachments under "notes/", close the ZIP, and only then report DONE.
        // Closing before DONE matters because the ZIP's central directory is written on close.
        ZipOutputStream zip;
        _listener = _listener != null ? _listener : this;
        try {
            OutputStream backupStream = mCtx.getContentResolver().openOutputStream(backupLocation);
            zip = new ZipOutputStream(new BufferedOutputStream(backupStream));
            // Deflate with level 0, i.e. no compression for speed reasons.
            zip.setMethod(ZipOutputStream.DEFLATED);
            zip.setLevel(0);
        } catch (IOException e) {
            _listener.onBackupFinished(RESULT_CODE.ERROR);
            return;
        }
        try {
            try {
                // The first progress report is 0 with the "packing database" text and the normal
                // icon 5.
                _listener.onBackupProgress(0, mCtx.getString(R.string.backup_packing_db), 5);
                // Copy the internal DB to the cache directory first, then pack it.
                File cacheDir = mCtx.getCacheDir();
                final File tempDBFile = new File(cacheDir, DBNAME);
                try {
                    Uri tempDBUri = Uri.fromFile(tempDBFile);
                    RESULT_CODE result = backupDB(tempDBUri);
                    if (result == RESULT_CODE.DONE) {
                        // The resulting entry name, "db/valrira.sqlite", is the exact name
                        // RestoreAllBackupItemProvider.getNext looks for to recognise the
                        // database.
                        zipOneFile(tempDBFile, zip, ZIPBACKUP_DB_DIR);
                    } else {
                        // A failed database copy reports backupDB's own code and stops; the outer
                        // finally still closes the ZIP.
                        _listener.onBackupFinished(result);
                        return;
                    }
                } finally {
                    // Deleted in a finally block so the plain database copy never stays in the
                    // cache, even when zipping fails.
                    tempDBFile.delete();
                }
                // Any failure while packing attachments is reported as ATTACHMENTS_PROBLEM rather
                // than ERROR, since the database is already in the ZIP.
                if (backupNoteAttachments(zip, _listener) != RESULT_CODE.DONE) {
                    _listener.onBackupFinished(RESULT_CODE.ATTACHMENTS_PROBLEM);
                    return;
                }
            } finally {
                zip.close();
            }
            _listener.onBackupFinished(RESULT_CODE.DONE);
        } catch (IOException e) {
            _listener.onBackupFinished(RESULT_CODE.ERROR);
        }
    }

    /**
     * Trys to backup to GDrive on WiFi connection.
     */
    private synchronized void doWiFiCloudBackup() {
        // Synchronized on the singleton, so concurrent calls start their uploads one at a time.
        // The cloud path is read from Settings on each call.
        String dstPath = Settings.getInstance().getCloudBackupPath(mCtx);

        GDriveBackup gdBackup = new GDriveBackup(mCtx);
        gdBackup.uploadAll(
            dstPath,
            new GDriveBackup.IGDriveBackupListener() {
                @Override
                public void onGDriveBackupDone(GDriveBackup.RESULT_CODE _result, int _errMsgId) {
                    if (_result != GDriveBackup.RESULT_CODE.SUCCESS) {
                        toastLong(_errMsgId);
                    }
                }
            },
            new GDriveConnectionFailIgnorant(new GDriveDriver.IGDriveConnectionFailedListener() {
                @Override
                public void onGDriveConnectionFailed(Exception e) {
                    String err = mCtx.getString(R.string.gdrive_auto_noaccess);
                    if (e != null) {
                        err += "\n" + e.getMessage();
                    }
                    toastLong(err);
                }
            }),
            null
        );
    }

    /**
     * A "notes/" directory entry is written first, even when no attachments exist. Only regular
     * files directly in the attachments directory are packed, while the size total used for
     * progress counts nested files too.
     */
    private RESULT_CODE backupNoteAttachments(ZipOutputStream _zip, IBackupListener _listener) {
        try {
            String folderName = ZIPBACKUP_NOTES_DIR + "/";
            _zip.putNextEntry(new ZipEntry(folderName));

            File attDir = getNoteAttachmentsDir();
            if (attDir.exists()) {
                File[] attFiles = attDir.listFiles(new FileFilter() {
                    @Override
                    public boolean accept(File pathname) {
                        return !pathname.isDirectory();
                    }
                });
                long attSize = getNoteAttachmentsSize();

                // Progress is the fraction already packed, reported before each file. For example,
                // files of 100, 200 and 300 bytes give 0, 100/600 ≈ 0.17 and 300/600 = 0.5, so the
                // last report stays below 1.
                long packedSize = 0;
                for (File attFile : attFiles) {
                    float progress = (float)packedSize / (float)attSize;
                    _listener.onBackupProgress(progress,
                        String.format(mCtx.getString(R.string.backup_packing), attFile.getName()),
                        5);
                    // A write failure for one file abandons the remaining files and returns ERROR.
                    zipOneFile(attFile, _zip, ZIPBACKUP_NOTES_DIR);
                    packedSize += attFile.length();
                }
            }
        } catch (IOException e1) {
            return RESULT_CODE.ERROR;
        }
        return RESULT_CODE.DONE;
    }

    private void zipOneFile(File _file, ZipOutputStream _zip, String _subPath) throws IOException {
        byte[] data = new byte[2048];

        FileInputStream fi = new FileInputStream(_file);
        BufferedInputStream stream = new BufferedInputStream(fi, 2048);
        try {
            String entryName = _file.getName();
            ZipEntry entry = new ZipEntry(_subPath + "/" + entryName);
            _zip.putNextEntry(entry);
            int count;
            while((count = stream.read(data, 0, 2048)) != -1) {
                _zip.write(data, 0, count);
            }
        } finally {
            stream.close();
        }
    }

    /**
     * Neither stream is closed here; both belong to the caller.
     */
    private void copyDB(final OutputStream _dst, final InputStream _src) throws IOException {
        Database.doDBMaintenanceAction(mCtx, new Database.IDBMaintenanceAction() {
            @Override
            public void DBAction() throws IOException {
                IOUtils.copy(_src, _dst);
            }
        });
    }

    /**
     * Based on current notes attachments directory fix paths in imported database.
     */
    public void fixAttachmentsPaths() {
        File attDir = getNoteAttachmentsDir();
        String attPath = attDir.getAbsolutePath();

        Database db = Database.getInstance();
        // All updates share one transaction, which is marked successful only after every row is
        // rewritten; an exception leaves it uncommitted, and the database is closed in either
        // case.
        db.beginTransaction();
        try {
            Cursor cursor = db.query("attachments", new String[] {"id", "uri"},
                    null, null, null, null, null);
            try
            {
                while (cursor.moveToNext()) {
                    // Retrieve attachment record id.
                    long attId = cursor.getLong(0);

                    String oldPath = cursor.getString(1);
                    int lastDelimIdx = oldPath.lastIndexOf("/");
                    String newAttPath = "file://" + attPath + oldPath.substring(lastDelimIdx);
                    ContentValues cpVals = new ContentValues();
                    cpVals.put("uri", newAttPath);
                    db.update("attachments", cpVals, "attachments.id=?", new String[] {String.valueOf(attId)});
                }
            } finally{
                cursor.close();
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }

    /**
     * Returns DENIED if the attachments directory is not writable and ERROR if the copy fails. A
     * file with the same name is overwritten. Errors while closing are ignored, and the input
     * stream is not closed because the provider owns it.
     */
    private RESULT_CODE restoreNoteAttachment(String _name, InputStream _attData) {
        File attDir = getNoteAttachmentsDir();
        if (attDir.canWrite()) {
            File dstFile = new File(attDir, _name);
            FileOutputStream dos = null;
            try {
                dos = new FileOutputStream(dstFile);
                IOUtils.copy(_attData, dos);
            } catch (IOException e1) {
                return RESULT_CODE.ERROR;
            } finally{
                try {
                    if (dos != null) {
                        dos.close();
                    }
                } catch (IOException e) {

                }
            }
            return RESULT_CODE.DONE;
        } else {
            return RESULT_CODE.DENIED;
        }
    }

    /**
     * Adds up file lengths and recurses into subdirectories.
     */
    private long getDirectorySize(File dir) {
        long length = 0;
        for (File file : dir.listFiles()) {
            length += file.isFile() ? file.length() : getDirectorySize(file);
        }
        return length;
    }

    /**
     * Makes a full separate pass over the ZIP and counts only non-directory entries. A backup
     * holding the database, a "notes/" entry and three attachments gives 4, the denominator of
     * restore progress.
     */
    private static int getZipEntryCount(Context _ctx, Uri _source) throws IOException {
        BufferedInputStream fi = new BufferedInputStream(_ctx.getContentResolver().openInputStream(_source));
        ZipInputStream zip = new ZipInputStream(fi);
        int count = 0;
        try {
            ZipEntry entry;
            do {
                entry = zip.getNextEntry();
                if (entry != null && !entry.isDirectory()) {
                    count++;
                }
            } while(entry != null);
        } finally {
            zip.close();
        }

        return count;
    }

    /* ZIPBackup structure */
    private final String ZIPBACKUP_DB_NAME = DBNAME;
    private final String ZIPBACKUP_NOTES_DIR = "notes";
    private final String ZIPBACKUP_DB_DIR = "db";

    /**
     * Backup items provider restoring from ZIP file.
     */
    private class RestoreAllBackupItemProvider implements IBackupItemProvider {
        private int mCount;
        /**
         * A single stream that all returned items read from, so each item must be consumed before
         * getNext is called again.
         */
        private ZipInPutStreamExtraClose mZipInputStream;

        public RestoreAllBackupItemProvider(Uri _ZIPSource) throws IOException {
            // The count pass must finish before the second stream is opened, because both read
            // from the start of the same URI.
            mCount = getZipEntryCount(mCtx, _ZIPSource);
            BufferedInputStream fi = new BufferedInputStream(mCtx.getContentResolver().openInputStream(_ZIPSource));
            mZipInputStream = new ZipInPutStreamExtraClose(fi);
        }

        @Override
        public void getNext(final INextBackupItemListener _listener) {
            try {
                // The database entry is matched by its full name and flagged as the database.
                // Entries starting with "notes" yield the text after the last "/": "notes/a.jpg"
                // gives "a.jpg", while the bare "notes/" gives "" and is skipped by recursing. Any
                // other entry is skipped as well.
                ZipEntry entry = mZipInputStream.getNextEntry();
                String fileName;
                if (entry != null) {
                    if (entry.getName().equals(ZIPBACKUP_DB_DIR + "/" + ZIPBACKUP_DB_NAME)) {
                        _listener.onNextBackupItem(new ZipBackupItem(entry.getName(), entry.getSize(), mZipInputStream, true));
                    } else if (entry.getName().startsWith(ZIPBACKUP_NOTES_DIR)) {
                        fileName = entry.getName().substring(entry.getName().lastIndexOf("/") + 1);
                        if (!fileName.equals("")) {
                            _listener.onNextBackupItem(new ZipBackupItem(fileName, entry.getSize(), mZipInputStream, false));
                        } else {
                            getNext(_listener);
                        }
                    } else {
                        getNext(_listener);
                    }
                } else {
                    // A null item tells Restore that the archive is exhausted.
                    _listener.onNextBackupItem(null);
                }
            } catch (IOException e) {
                // Read errors end the restore through the failure callback with ERROR.
                _listener.onNextBackupItemFailed(new EBackupFailed(RESULT_CODE.ERROR));
            }
        }

        @Override
        public int getCount() {
            return mCount;
        }

        @Override
        public void close() {
            if (mZipInputStream != null) {
                // Closing is delegated to the stream wrapper's finalize method.
                mZipInputStream.finalize();
            }
        }
    }

    /**
     * Class controlling restore and providing common development between restore from different source.
     */
    class Restore {

        /**
         * mAttachmentsOK starts true and stays false once any attachment fails. mProcessedItems
         * counts finished items for the progress fraction.
         */
        private IBackupItemProvider mProvider;
        private IBackupListener mListener;
        private boolean mAttachmentsOK;
        private int mProcessedItems;

        /**
         * Initialize Restore object.
         * @param _provider - Provides restored items.
         * @param _listener - Gets progress and final result.
         */
        Restore(IBackupItemProvider _provider, IBackupListener _listener) {
            mProvider = _provider;
            mListener = _listener;
            mAttachmentsOK = true;
        }

        /**
         * Run restoring process. Items are provides one by one after restoring previous.
         */
        void run() {
            // Each callback handles one item, increments the counter and asks the provider for the
            // next one with the same listener. The chain ends on a null item, a failed item or a
            // database error, and each of these ends closes the provider before reporting the
            // final code.
            mProvider.getNext(new IBackupItemProvider.INextBackupItemListener() {
                @Override
                public void onNextBackupItem(final BackupItem _item) {
                    if (_item != null) {
                        if (_item.isDBFile()) {
                            // Progress is the number of processed items over the provider's count.
                            // With a count of 4, the third item reports 2/4 = 0.5.
                            reportBackupProgress((float) mProcessedItems / (float) mProvider.getCount(),
                                    mCtx.getString(R.string.backup_restoring_db), 5);
                            try {
                                // Both a false return and an IOException from restoreDB become an
                                // IOException, so any database failure reaches the catch below,
                                // ends the chain and reports ERROR.
                                Database.doDBMaintenanceAction(mCtx, new Database.IDBMaintenanceAction() {
                                        @Override
                                        public void DBAction() throws IOException {
                                            boolean result = false;
                                            try {
                                                result = restoreDB(_item.getInputStream());
                                            } catch (IOException e) {}
                                            if (!result) {
                                                throw new IOException("Database restore failed.");
                                            }
                                        }
                                    });
                            } catch (IOException e) {
                                reportBackupProgress(1, mCtx.getString(R.string.backup_restoring_error_db),
                                        2);
                                mProvider.close();
                                mListener.onBackupFinished(RESULT_CODE.ERROR);
                                return;
                            }
                        } else {
                            reportBackupProgress((float) mProcessedItems / (float) mProvider.getCount(),
                                    String.format(mCtx.getString(R.string.backup_restoring), _item.getFileName()),
                                    5);
                            // Items with an empty name are counted but not written.
                            if (!_item.getFileName().equals("")) {
                                // restoreNoteAttachment is evaluated before mAttachmentsOK, so
                                // later attachments are still written after an earlier one failed;
                                // only the final result changes to ATTACHMENTS_PROBLEM.
                                mAttachmentsOK &= restoreNoteAttachment(_item.getFileName(),
                                        _item.getInputStream()) == RESULT_CODE.DONE &&
                                        mAttachmentsOK;
                            }
                        }
                        mProcessedItems++;
                        mProvider.getNext(this);
                    } else {
                        mProvider.close();
                        if (mAttachmentsOK) {
                            mListener.onBackupFinished(RESULT_CODE.DONE);
                        } else {
                            mListener.onBackupFinished(RESULT_CODE.ATTACHMENTS_PROBLEM);
                        }
                    }
                }

                @Override
                public void onNextBackupItemFailed(EBackupFailed _reason) {
                    mProvider.close();
                    mListener.onBackupFinished(_reason.getCode());
                }
            });
        }

        /**
         * Progress could come with percentage negative value instead actual percentage value.
         * Ensure that here.
         * @param _percentage
         * @param _msg
         * @param _icon
         */
        private void reportBackupProgress(float _percentage, String _msg, int _icon) {
            // Clamps only the lower bound to 0; values above 1 pass through unchanged.
            _percentage = _percentage < 0 ? 0 : _percentage;
            mListener.onBackupProgress(_percentage, _msg, _icon);
        }

    }
    /**
     * Holds the most recently started restore.
     */
    private Restore mRestore;

    /**
     * The three callbacks below do nothing; they serve as the default listener when callers pass
     * null.
     */
    @Override
    public void onBackupProgress(float percentage, String message, int icon) {}

    @Override
    public void onBackupFinished(RESULT_CODE result) {}

    @Override
    public void onBackupPostponed() {}


    /**
     * Each value carries the integer of the matching STATUS_ constant. fromInt is the inverse and
     * throws IndexOutOfBoundsException for anything else, for example STATUS_WORKING (5) or
     * STATUS_INIT (6).
     */
    public enum RESULT_CODE {
        DONE(0), DENIED(1), ERROR(2), ATTACHMENTS_PROBLEM(3), NOT_AVAILABLE(4), POSTPONE(7);

        private int mValue;

        RESULT_CODE(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }

        static public RESULT_CODE fromInt(int c) {
            switch (c) {
                case 0: return DONE;
                case 1: return DENIED;
                case 2: return ERROR;
                case 3: return ATTACHMENTS_PROBLEM;
                case 4: return NOT_AVAILABLE;
                case 7: return POSTPONE;
                default: throw new IndexOutOfBoundsException();
            }
        }
    }
}
