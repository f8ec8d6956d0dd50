/*
 * A small working replacement of simplegallery's BitmapUtils (it.feio.android.simplegallery), because
 * that library is not served by Maven. Only the thumbnail decoding that Attachment calls.
 */
package it.feio.android.simplegallery.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    /**
     * The image could not be read or decoded.
     */
    public static class ELoadFailed extends Exception {
        public ELoadFailed(String message) {
            super(message);
        }

        public ELoadFailed(String message, Throwable cause) {
            super(message, cause);
        }
    }

    /**
     * Decodes the image behind the Uri scaled down by a power of two, as far as it stays at least
     * width x height (a smaller image is decoded as it is). Throws ELoadFailed when it can't.
     */
    public static Bitmap getThumbnailOrThrow(Context context, Uri uri, int width, int height) throws ELoadFailed {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(context, uri, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new ELoadFailed("Not an image: " + uri);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (bounds.outWidth / (options.inSampleSize * 2) >= width
                && bounds.outHeight / (options.inSampleSize * 2) >= height) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decode(context, uri, options);
        if (bitmap == null) {
            throw new ELoadFailed("Cannot decode " + uri);
        }
        return bitmap;
    }

    private static Bitmap decode(Context context, Uri uri, BitmapFactory.Options options) throws ELoadFailed {
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                throw new ELoadFailed("Cannot open " + uri);
            }
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        } catch (IOException | SecurityException e) {
            throw new ELoadFailed("Cannot read " + uri, e);
        }
    }
}
