/*
 * Wraps the Drive REST client for backup storage: connect builds a Drive service for the last
 * signed-in Google account, and every other request dereferences that service, so connecting must
 * succeed first. All requests run as Tasks on one shared single-thread executor, so they execute
 * one at a time in the order issued. Their results come back through listeners on the main thread,
 * which then call the caller's callback. PathCreator resolves a slash-separated folder path one
 * component at a time, each step's result starting the next, and yields the leaf folder ID that
 * uploadFile, getFileInfo and listFiles take as a parent. FilesLister gathers every page of a
 * folder listing into a GDriveFilesLister, which then downloads and hands out the files one per
 * request.
 */
package cz.valrira.valrira.db.backup;

import android.content.Context;
import android.preference.PreferenceManager;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.http.InputStreamContent;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.DriveScopes;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;

import cz.valrira.R;
import cz.valrira.valrira.Helper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GDriveDriver {
    /**
     * Drive accepts the alias "root" as the ID of the user's My Drive top folder, so path walks
     * start there without a lookup.
     */
    private static final String ROOT_FOLDER_ID = "root";
    /**
     * Preference with the root URL of the Drive server (a local stand-in); Drive's own by default.
     */
    public static final String PREF_ROOT_URL = "gdrive_root_url";
    /**
     * Null until proceedConnection receives an account; a request issued before then throws inside
     * its Callable, which fails the Task and routes to that request's failure listener.
     */
    private Drive mDriveService;
    private IGDriveConnectionFailed mOnConnecionFailedCallback;
    private IGDriveConnected mOnConnectedCallback;
    private Context mCtx;
    /**
     * Shared by every request, including those of PathCreator, FilesLister and GDriveFilesLister,
     * so Drive calls from one driver never overlap.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Drive marks folders by this MIME type; the queries compare against it to keep folders and
     * ordinary files apart.
     */
    private static final String MIME_FOLDER = "application/vnd.google-apps.folder";


    public interface IGDriveConnectionFailedListener {
        void onGDriveConnectionFailed(Exception _e);
    }

    /**
     * proceedConnection calls onConnectionFailed with null when no account is available, so
     * implementations must accept a null ConnectionResult; setGDriveDriver hands them this driver.
     */
    public interface IGDriveConnectionFailed extends GoogleApiClient.OnConnectionFailedListener {
        void setGDriveDriver(GDriveDriver _driver);
    }

    public interface IGDriveConnected {
        void onGDriveConnected();
    }

    public GDriveDriver(Context _ctx) {
        mCtx = _ctx;
    }

    /**
     * Both callbacks are stored before the account is resolved because proceedConnection reports
     * through them synchronously, before connect returns.
     */
    public void connect(final IGDriveConnected _onConnectedCallback, IGDriveConnectionFailed _onConnectionFailedCallback) {
        mOnConnectedCallback = _onConnectedCallback;
        // With no failure callback given, a GDriveConnectionFailIgnorant built with null is used,
        // so after connect the failure branch of proceedConnection has a callback to call.
        mOnConnecionFailedCallback = _onConnectionFailedCallback == null
            ? new GDriveConnectionFailIgnorant(null)
            : _onConnectionFailedCallback
        ;

        // GoogleSignIn returns null here when no account has signed in to the app, which sends
        // proceedConnection to its failure branch.
        final GoogleSignInAccount acc = GoogleSignIn.getLastSignedInAccount(mCtx);
        proceedConnection(acc);
    }

    /**
     * Can also be called directly with an account from a fresh sign-in; it reports through the
     * callbacks stored by the latest connect, and before any connect both are null so nothing is
     * reported.
     */
    public void proceedConnection(GoogleSignInAccount acc) {
        if (acc != null) {
            // The DRIVE_FILE scope grants access only to files this app created or opened, so the
            // queries below see just such folders and files.
            GoogleAccountCredential credential = GoogleAccountCredential
                .usingOAuth2(mCtx, Collections.singleton(DriveScopes.DRIVE_FILE));
            credential.setSelectedAccount(acc.getAccount());

            // The root URL is read from default preferences once per connection, so changing
            // PREF_ROOT_URL affects only services built afterwards; Drive.DEFAULT_ROOT_URL applies
            // when the preference is unset.
            mDriveService = new com.google.api.services.drive.Drive.Builder(
                    AndroidHttp.newCompatibleTransport(), new GsonFactory(), credential)
                .setApplicationName("ValriRa")
                .setRootUrl(PreferenceManager.getDefaultSharedPreferences(mCtx).getString(PREF_ROOT_URL, Drive.DEFAULT_ROOT_URL))
                .build();

            if (mOnConnectedCallback != null) {
                mOnConnectedCallback.onGDriveConnected();
            }
        } else {
            if (mOnConnecionFailedCallback != null) {
                mOnConnecionFailedCallback.onConnectionFailed(null);
            }
        }
    }

    // Escapes a value for use inside a single-quoted Drive query string
    private static String escapeQueryValue(String _value) {
        // A null value comes back as null, which the string concatenation in the queries turns
        // into the text null.
        if (_value == null)
            return null;
        // Backslashes are doubled before quotes are escaped, so the backslash added for a quote is
        // not doubled again: a'b becomes a\'b, while the reverse order would give a\\'b and end
        // the quoted value early.
        return _value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /**
     * On success _errResId is 0 and _leafFolderID holds the last folder's ID; on failure the ID is
     * null and _errResId names a string resource for the step that failed.
     */
    public interface IPathCreatorDone {
        void onPathCreatorDone(boolean _ok, String _leafFolderID, int _errResId);
    }

    /**
     * Finds or creates each folder along the path; for "/" the callback fires synchronously with
     * the root ID, since no component needs a request.
     */
    public void ensurePathExists(String _optSubFolderPath, IPathCreatorDone _callback) {
        PathCreator creator = new PathCreator(_optSubFolderPath, _callback, false);
        creator.run();
    }

    /**
     * Same walk, but a missing component ends it with gdrive_path_not_exists instead of creating
     * the folder.
     */
    public void tryGetFolder(String _optSubFolderPath, IPathCreatorDone _callback) {
        PathCreator creator = new PathCreator(_optSubFolderPath, _callback, true);
        creator.run();
    }

    /**
     * One instance per walk; its index changes only in subFolderCreatorDone, and each Drive
     * request is issued only after the previous one's result arrived, so steps never run
     * concurrently.
     */
    private class PathCreator {
        private String[] mCreatePathComponents;
        private int mCreatePathIdx;
        private IPathCreatorDone mCallback;
        private boolean mCheckOnly;

        PathCreator(String _optSubFolderPath, IPathCreatorDone _callback, boolean _checkOnly) {
            // _optSubFolderPath must not be null because split is called on it directly.
            // "/backup/db" splits into "", "backup" and "db"; component 0 is never looked up, so
            // paths are written with a leading slash.
            mCreatePathComponents = _optSubFolderPath.split("/");
            mCreatePathIdx = 0;
            mCallback = _callback;
            mCheckOnly = _checkOnly;
        }

        // Starts walking the path from the root folder
        void run() {
            final boolean ok = true;
            final int parentId = 0;
            final String folderID = ROOT_FOLDER_ID;
            // Reporting the root as a finished step makes subFolderCreatorDone move the index from
            // 0 to 1 and resolve component 1 under the root; the third argument fills the error
            // resource slot with 0.
            subFolderCreatorDone(ok, folderID, parentId);
        }

        private void createSubfolder(final String _parentFolderID, final String _name) {
            Task<FileList> queryFiles = Tasks.call(mExecutor, new Callable<FileList>() {
                @Override
                public FileList call() throws Exception {
                    // Matches folders with exactly this name directly under the parent; trashed
                    // items are not excluded by the query, so the trashed flag is fetched and
                    // checked below.
                    final String query
                        = "mimeType='" + MIME_FOLDER + "'"
                        + " and name='" + escapeQueryValue(_name) + "'"
                        + " and '" + _parentFolderID + "' in parents"
                    ;
                    final String spaces = "drive";
                    // Limits each returned entry to its ID and trashed flag, the only fields the
                    // success listener reads.
                    final String fields = "files(id, trashed)";
                    return mDriveService.files().list()
                        .setQ(query)
                        .setSpaces(spaces)
                        .setFields(fields)
                        .execute();
                }
            });

            queryFiles
            .addOnSuccessListener(new OnSuccessListener<FileList>() {
                @Override
                public void onSuccess(FileList _fileList) {
                    String folderID = null;
                    // The first untrashed match wins; if several live folders share the name the
                    // others are ignored, and trashed matches count as absent.
                    for (File file : _fileList.getFiles()) {
                        if (!file.getTrashed()) {
                            folderID = file.getId();
                            break;
                        }
                    }

                    if (folderID != null) {
                        subFolderCreatorDone(true, folderID, 0);
                    } else if (!mCheckOnly) {
                        Task<String> fileID = Tasks.call(mExecutor, new Callable<String>() {
                            @Override
                            public String call() throws Exception {
                                File metadata = new File()
                                    .setParents(Collections.singletonList(_parentFolderID))
                                    .setMimeType(MIME_FOLDER)
                                    .setName(_name)
                                ;

                                File file = mDriveService.files().create(metadata).execute();
                                // A null response becomes an IOException so it fails the Task and
                                // reaches the gdrive_create_folder_failed branch like any request
                                // error.
                                if (file == null)
                                    throw new IOException("Null result when requesting folder creation.");
                                return file.getId();
                            }
                        });

                        fileID
                        .addOnSuccessListener(new OnSuccessListener<String>() {
                            @Override
                            public void onSuccess(String _folderID) {
                                subFolderCreatorDone(true, _folderID, 0);
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception _e) {
                                subFolderCreatorDone(false, null, R.string.gdrive_create_folder_failed);
                            }
                        });
                    } else {
                        subFolderCreatorDone(false, null, R.string.gdrive_path_not_exists);
                    }
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception _e) {
                    // Reached when the list request itself fails, for instance when the Drive
                    // service was never built; the walk stops at this component.
                    subFolderCreatorDone(false, null, R.string.gdrive_query_failed);
                }
            });
        }

        /**
         * Joins every step. Tracing "/backup/db": run advances the index to 1 and looks up
         * "backup" under the root; its ID moves the index to 2 and "db" is looked up under it; the
         * index then reaches 3, the component count, and the callback gets the ID of "db".
         */
        private void subFolderCreatorDone(boolean _ok, String _folderID, int _errResId) {
            if (_ok) {
                mCreatePathIdx++;
                // The index grows by exactly one per step; "/" splits into no components at all,
                // so there the root is already past the end.
                if (mCreatePathIdx >= mCreatePathComponents.length) {
                    if (mCallback != null)
                        mCallback.onPathCreatorDone(true, _folderID, 0);
                } else {
                    createSubfolder(_folderID, mCreatePathComponents[mCreatePathIdx]);
                }
            } else {
                // Any failed step ends the walk at once; folders created by earlier steps stay in
                // Drive.
                if (mCallback != null)
                    mCallback.onPathCreatorDone(false, null, _errResId);
            }
        }
    }


    public enum FILE_UPLOAD_RESULT {
        SUCCESS,
        FILE_CREATION_ERROR,
        FILE_UPDATE_ERROR,
    }
    public interface IFileUploadListener {
        void onFileUploadDone(FILE_UPLOAD_RESULT result);
    }

    /**
     * Creates a new Drive file every time; nothing here looks for an existing file of the same
     * name, so repeated uploads add separate files, while updateFile replaces content by ID.
     */
    public void uploadFile(
        final String _targetFolderId
        , final String _fileName
        , final InputStream _data
        , final IFileUploadListener _listener
    ) {
        Task<String> fileID = Tasks.call(mExecutor, new Callable<String>() {
            @Override
            public String call() throws Exception {
                File metadata = new File()
                    .setParents(Collections.singletonList(_targetFolderId))
                    .setName(_fileName);

                // Helper.getMimeTypeFromPath may return null, and then neither the metadata nor
                // the content carries a type.
                String type = Helper.getMimeTypeFromPath(_fileName);
                if (type != null)
                    metadata.setMimeType(type);

                // _data is read later on the executor thread, not during this call, so the caller
                // must keep it readable until the listener fires.
                InputStreamContent inputStream = new InputStreamContent(type, _data);
                File file = mDriveService.files().create(metadata, inputStream).execute();

                if (file == null)
                    throw new IOException("Null result when requesting folder creation.");
                return file.getId();
            }
        });

        fileID
        .addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String fileID) {
                if (_listener != null)
                    _listener.onFileUploadDone(FILE_UPLOAD_RESULT.SUCCESS);
            }
        })
        .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception _e) {
                if (_listener != null)
                    _listener.onFileUploadDone(FILE_UPLOAD_RESULT.FILE_CREATION_ERROR);
            }
        })
        ;
    }

    public void updateFile(
        final String _driveFileId
        , final InputStream _data
        , final IFileUploadListener _listener
    ) {
        Task<String> fileID = Tasks.call(mExecutor, new Callable<String>() {
            @Override
            public String call() throws Exception {
                // With no metadata only the content is sent, so the file keeps its name, parents
                // and other properties.
                File metadata = null;
                String type = null;

                InputStreamContent inputStream = new InputStreamContent(type, _data);
                File file = mDriveService.files().update(_driveFileId, metadata, inputStream).execute();

                if (file == null)
                    throw new IOException("Null result when requesting folder creation.");
                return file.getId();
            }
        });

        fileID
        .addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String fileID) {
                if (_listener != null)
                    _listener.onFileUploadDone(FILE_UPLOAD_RESULT.SUCCESS);
            }
        })
        .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception _e) {
                if (_listener != null)
                    _listener.onFileUploadDone(FILE_UPLOAD_RESULT.FILE_UPDATE_ERROR);
            }
        })
        ;
    }

    public enum FILE_INFO_RESULT {
        SUCCESS,
        QUERY_FAILED,
    }

    public interface IFileInfoListener {
        void onFileInfoDone(FILE_INFO_RESULT result, String driveFileId, long size);
    }

    /**
     * Looks up a non-folder file by name in a folder; SUCCESS means the query worked, not that the
     * file exists: with no untrashed match driveFileId is null and size is 0.
     */
    public void getFileInfo(
        final String _parentFolderID
        , final String _filename
        , final IFileInfoListener _listener
    ) {
        Task<FileList> queryFiles = Tasks.call(mExecutor, new Callable<FileList>() {
            @Override
            public FileList call() throws Exception {
                // Folders are excluded so a folder of the same name cannot be taken for the file;
                // trashed files still match and are skipped below.
                final String query
                    = "name='" + escapeQueryValue(_filename) + "'"
                    + " and '" + _parentFolderID + "' in parents"
                    + " and mimeType!='" + MIME_FOLDER + "'"
                ;
                final String spaces = "drive";
                final String fields = "files(id, trashed, size)";
                return mDriveService.files().list()
                    .setQ(query)
                    .setSpaces(spaces)
                    .setFields(fields)
                    .execute();
            }
        });

        queryFiles
        .addOnSuccessListener(new OnSuccessListener<FileList>() {
            @Override
            public void onSuccess(FileList _fileList) {
                String folderID = null;
                long size = 0;
                for (File file : _fileList.getFiles()) {
                    if (!file.getTrashed()) {
                        folderID = file.getId();
                        // Drive may omit the size of a file, and then 0 is reported.
                        if (file.getSize() != null)
                            size = file.getSize();
                        break;
                    }
                }

                if (_listener != null)
                    _listener.onFileInfoDone(FILE_INFO_RESULT.SUCCESS, folderID, size);
            }
        })
        .addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception _e) {
                if (_listener != null)
                    _listener.onFileInfoDone(FILE_INFO_RESULT.QUERY_FAILED, null, 0);
            }
        })
        ;
    }




    public interface IListFilesListener {
        void onListFilesDone(
            LIST_FILES_RESULT result
            , GDriveFilesLister outLister
        );
    }

    public enum LIST_FILES_RESULT {
        SUCCESS,
        QUERY_FAILED,
    }

    /**
     * _listener must not be null: FilesLister calls it without a check.
     */
    public void listFiles(String _folderID, final IListFilesListener _listener) {
        FilesLister lister = new FilesLister(_folderID, _listener);
        lister.fetchPage();
    }

    /**
     * Keeps the page token and accumulated result between requests; each fetchPage queues the next
     * one only from the previous one's success listener, so pages arrive in order.
     */
    private class FilesLister {
        /**
         * Null for the first request, which therefore asks for the first page.
         */
        private String mNextPageToken;
        private String mParentFolderID;
        private IListFilesListener mListener;
        private GDriveFilesLister mResult;

        FilesLister(String _parentFolderID, IListFilesListener _listener) {
            mParentFolderID = _parentFolderID;
            mListener = _listener;
        }

        private void fetchPage() {
            Task<FileList> queryFiles = Tasks.call(mExecutor, new Callable<FileList>() {
                @Override
                public FileList call() throws Exception {
                    final String query
                        = "'" + mParentFolderID + "' in parents"
                        + " and mimeType!='" + MIME_FOLDER + "'"
                    ;
                    final String spaces = "drive";
                    // nextPageToken has to be named in the field mask; without it the response
                    // would carry no token and listing would stop after the first page.
                    final String fields = "files(id, trashed, name), nextPageToken";
                    return mDriveService.files().list()
                        .setQ(query)
                        .setSpaces(spaces)
                        .setFields(fields)
                        .setPageSize(100)
                        .setPageToken(mNextPageToken)
                        .execute();
                }
            });

            queryFiles
            .addOnSuccessListener(new OnSuccessListener<FileList>() {
                @Override
                public void onSuccess(FileList _fileList) {
                    // The first page creates the lister even when it holds no files, so an empty
                    // folder yields SUCCESS with a lister whose count is 0.
                    if (mResult == null)
                        mResult = new GDriveFilesLister(_fileList.getFiles());
                    else
                        mResult.addAll(_fileList.getFiles());

                    mNextPageToken = _fileList.getNextPageToken();

                    // A missing token marks the last page; in the 250-file example only the third
                    // response lacks it.
                    if (mNextPageToken == null) {
                        mListener.onListFilesDone(LIST_FILES_RESULT.SUCCESS, mResult);
                    } else {
                        fetchPage();
                    }
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception _e) {
                    // A failure on any page drops the pages already collected and reports null
                    // instead of a lister.
                    mListener.onListFilesDone(LIST_FILES_RESULT.QUERY_FAILED, null);
                }
            })
            ;
        }
    }

    /**
     * onNextGDriveFile with an empty name and a null stream marks the end of the list rather than
     * a file.
     */
    public interface IFilesListerListener {
        void onNextGDriveFile(String _filename, InputStream _inputStream);
        void onGDriveFileError(String _filename);
    }

    /**
     * Inner class, so its downloads use the enclosing driver's Drive service and executor; entries
     * are consumed in one forward pass and the position is never reset.
     */
    public class GDriveFilesLister {
        private boolean mCloseCalled;
        private int mIdx;
        /**
         * Holds every listed entry, trashed ones included; getNext skips those.
         */
        private List<File> mFileList;

        public GDriveFilesLister(List<File> _fileList) {
            // Copies the entries so later addAll calls do not change the caller's list.
            mFileList = new ArrayList<>();
            mFileList.addAll(_fileList);
            mIdx = 0;
        }

        public void addAll(List<File> _fileList) {
            mFileList.addAll(_fileList);
        }

        /**
         * Delivers at most one file per call, asynchronously after its download, so the caller
         * asks for the next file after the callback; when no untrashed entry remains, the end
         * marker is sent synchronously.
         */
        public void getNext(IFilesListerListener _listener) {
            File file = null;
            do {
                file = fetchNext();
                if (file != null && file.getTrashed())
                    continue;
                break;
            } while (true);

            if (file != null) {
                downloadFile(file, _listener);
            } else {
                // special marker for end-of-list
                _listener.onNextGDriveFile("", null);
            }
        }

        /**
         * Only records the call; it must happen before the lister is garbage-collected, or
         * finalize throws.
         */
        public void close() {
            mCloseCalled = true;
        }

        @Override
        protected void finalize() throws Throwable {
            super.finalize();

            if (!mCloseCalled)
                throw new InternalError("Close of GDriveFilesLister not called");
        }

        /**
         * Counts every listed entry, trashed and already delivered ones included, so it can exceed
         * the number of files getNext hands out.
         */
        public int getCount() {
            return mFileList.size();
        }

        private File fetchNext() {
            if (mIdx < mFileList.size())
                return mFileList.get(mIdx++);
            return null;
        }

        /**
         * The whole file is downloaded into memory before the listener gets a stream, so memory
         * use grows with file size.
         */
        private void downloadFile(final File _file, final IFilesListerListener _listener) {
            Task<InputStream> fileContent = Tasks.call(mExecutor, new Callable<InputStream>() {
                @Override
                public InputStream call() throws Exception {
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    mDriveService.files()
                        .get(_file.getId())
                        .executeMediaAndDownloadTo(outputStream);
                    return new ByteArrayInputStream(outputStream.toByteArray());
                }
            });

            fileContent
            .addOnSuccessListener(new OnSuccessListener<InputStream>() {
                @Override
                public void onSuccess(InputStream _inputStream) {
                    _listener.onNextGDriveFile(_file.getName(), _inputStream);
                }
            })
            .addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception _e) {
                    // The index already moved past this file, so the next getNext continues with
                    // the following entry.
                    _listener.onGDriveFileError(_file.getName());
                }
            })
            ;
        }
    }
}
