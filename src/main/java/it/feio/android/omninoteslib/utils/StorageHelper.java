package it.feio.android.omninoteslib.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Note attachments live in the app's private external files folder (the folder the backups pack).
 */
public class StorageHelper {

    private static final String ATTACHMENT_NAME_PATTERN = "yyyyMMdd_HHmmss_SSS";

    public static File getAttachmentDir(Context context) {
        return context.getExternalFilesDir(null);
    }

    /**
     * A new file name made of the current time and the given extension (with its dot), e.g.
     * "20240131_235959_123.jpeg".
     */
    public static String createNewAttachmentName(String extension) {
        return new SimpleDateFormat(ATTACHMENT_NAME_PATTERN, Locale.US).format(new Date()) + extension;
    }

    /**
     * Deletes the named file from the attachments folder. False when it could not be deleted.
     */
    public static boolean deleteExternalStoragePrivateFile(Context context, String name) {
        File dir = getAttachmentDir(context);
        if (dir == null || name == null) {
            return false;
        }
        return new File(dir, name).delete();
    }

    /**
     * Copies the data behind the Uri into a new file of the attachments folder. Returns the file,
     * or null when the folder is unavailable or the copy failed.
     */
    public static File createAttachmentFromUri(Context context, Uri uri) {
        File dir = getAttachmentDir(context);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        String extension = FileHelper.getFileExtension(FileHelper.getNameFromUri(context, uri));
        File file = new File(dir, createNewAttachmentName(extension));
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int count;
                    while ((count = in.read(buffer)) != -1) {
                        out.write(buffer, 0, count);
                    }
                } finally {
                    out.close();
                }
            } finally {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
        return file;
    }
}
