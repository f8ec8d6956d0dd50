/*
 * A test ContentProvider that serves files from a "documents" folder beside the app's files
 * directory. install() registers it under AUTHORITY and uri() builds the Uris; openFile and query
 * both map a Uri's path to a file through file(). The gate uses two static latches. hold() creates
 * them. The provider counts down sReadStarted when an open begins and then waits on sReadAllowed.
 * A test calls awaitHeldOpen() to learn that an open is under way, then release() to let it
 * finish. Every wait gives up after 20 seconds.
 */
package cz.valrira.valrira.activities;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The documents a user picks in the system's document picker: content Uris whose path names a
 * file in a folder of the test (a path into a missing folder can't be opened). A gate can hold the opening of documents back,
 * as a slow provider does.
 */
public class PickedDocuments extends ContentProvider {
    private static final String AUTHORITY = "cz.valrira.test.documents";
    /**
     * Static so that the test thread and the provider instance Robolectric creates see the same
     * latches. While they are null, opens are not held.
     */
    static CountDownLatch sReadStarted;
    static CountDownLatch sReadAllowed;

    static void install() {
        Robolectric.setupContentProvider(PickedDocuments.class, AUTHORITY);
        // Clears any hold left by an earlier test.
        sReadStarted = null;
        sReadAllowed = null;
    }

    static Uri uri(String name) {
        return Uri.parse("content://" + AUTHORITY + "/" + name);
    }

    static File file(String path) {
        // For example, uri("a.csv") has the path "/a.csv", and new File(dir, "/a.csv") names the
        // file a.csv inside this folder.
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir().getParentFile(), "documents");
        dir.mkdirs();
        return new File(dir, path);
    }

    /** From now on, documents open only after release(). */
    static void hold() {
        sReadStarted = new CountDownLatch(1);
        sReadAllowed = new CountDownLatch(1);
    }

    static void awaitHeldOpen() throws InterruptedException {
        // Returns after 20 seconds even if no open has started, because the result of await is not
        // checked.
        sReadStarted.await(20, TimeUnit.SECONDS);
    }

    static void release() {
        sReadAllowed.countDown();
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (sReadAllowed != null) {
            sReadStarted.countDown();
            try {
                // If the timeout passes without release(), the file is opened anyway.
                sReadAllowed.await(20, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // An interrupt is reported as FileNotFoundException, the only checked exception
                // openFile declares.
                throw new FileNotFoundException();
            }
        }
        return ParcelFileDescriptor.open(file(uri.getPath()), ParcelFileDescriptor.parseMode(mode));
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        File file = file(uri.getPath());
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        for (int i = 0; i < projection.length; i++) {
            // The SIZE column gets the file's length and every other column gets the name. For
            // example, {DISPLAY_NAME, SIZE} gives {"a.csv", length}; a missing file has length 0.
            row[i] = OpenableColumns.SIZE.equals(projection[i]) ? (Object) file.length() : file.getName();
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
