/*
 * Models a note attachment as a content Uri plus a mime type, and produces a cached JPEG thumbnail
 * on demand for JPEG and PNG attachments. getThumbnail calls generateThumbnail when no thumbnail
 * is set, or when its file has gone, in which case the old file name is reused. generateThumbnail
 * decodes the source, crops it to 112 dp square, writes it to the app cache directory and, when
 * inDB is set, passes the new Uri to the database helper. Parcelling carries the id, uri, mime
 * type, thumbnail and inDB flag in a fixed order that the private Parcel constructor reads back.
 */
package it.feio.android.omninoteslib.models;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;

import it.feio.android.omninotes.commons.models.BaseAttachment;
import it.feio.android.omninoteslib.db.IOmniDBHelper;
import it.feio.android.omninoteslib.utils.StorageHelper;
import it.feio.android.simplegallery.util.BitmapUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

public class Attachment extends BaseAttachment implements Parcelable {

  /**
   * Thumbnail size in density-independent pixels, turned into device pixels by convertDpToPixel.
   */
  private static final int THUMBNAIL_W_DP = 112;
  private static final int THUMBNAIL_H_DP = 112;

  private Uri uri;
  private Uri thumbnail;
  private boolean inDB; // It's used to identify if the attachment is saved in DB to point if the thumbnail should be updated there too

  public static final Creator<Attachment> CREATOR = new Creator<Attachment>() {
    public Attachment createFromParcel(Parcel source) {
      return new Attachment(source);
    }

    public Attachment[] newArray(int size) {
      return new Attachment[size];
    }
  };

  /**
   * New attachment instance
   */
  public Attachment(Uri uri, String mimeType) {
    // The current time in milliseconds serves as the id; the attachment starts with no thumbnail
    // and is not marked as stored in the DB.
    this(Calendar.getInstance().getTimeInMillis(), uri, null, 0, 0, mimeType, null, false);
  }

  public Attachment(long id, Uri uri, String name, long size, long lastModified, String mime_type, Uri thumbnail,
      boolean inDB) {
    super(id, uri != null ? uri.getPath() : null, name, size, lastModified, mime_type);
    this.inDB = inDB;
    // setUri also sets the base uri path from the full Uri string, so it runs after the super
    // call.
    setUri(uri);
    setThumbnail(thumbnail);
  }

  /**
   * Fields are read in exactly the order writeToParcel writes them; any mismatch would misassign
   * every later field.
   */
  private Attachment(Parcel source) {
    setId(source.readLong());
    setUri(Uri.parse(source.readString()));
    setMime_type(source.readString());
    String thumbnail = source.readString();
    setThumbnail(thumbnail != null ? Uri.parse(thumbnail) : null);
    this.inDB = source.readInt() != 0;
  }

  public Uri getUri() {
    return uri;
  }

  public Uri getRawThumbnail() {
    return thumbnail;
  }

  /**
   * Example: if thumbnail points to cache/abc.jpeg and that file was deleted, a new one is
   * generated under the name abc.jpeg. Generation can fail silently, so the result may still be
   * null or point to a missing file.
   */
  public Uri getThumbnail(Context context, IOmniDBHelper omniDBHelper) {
    if (thumbnail == null) {
      generateThumbnail(context, omniDBHelper, "");
    } else {
      File attachmentThumbnailFile = new File(thumbnail.getPath());
      if (!attachmentThumbnailFile.exists()) {
        generateThumbnail(context, omniDBHelper, thumbnail.getLastPathSegment());
      }
    }
    return thumbnail;
  }

  public void setUri(Uri uri) {
    this.uri = uri;
    // An empty string stands in for a null Uri, so the base path is never set to null.
    setUriPath(uri != null ? uri.toString() : "");
  }

  public void setThumbnail(Uri thumbnail) {
    this.thumbnail = thumbnail;
  }

  public void setIsInDB() {
    this.inDB = true;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeLong(getId());
    // getUri must be non-null here; a null thumbnail is written as a null string and read back as
    // null.
    dest.writeString(getUri().toString());
    dest.writeString(getMime_type());
    dest.writeString(thumbnail != null ? thumbnail.toString() : null);
    dest.writeInt(this.inDB ? 1 : 0);
  }

  /**
   * An empty thumbnailName asks for a freshly generated file name; attachments that are not JPEG
   * or PNG are left untouched.
   */
  public void generateThumbnail(Context context, IOmniDBHelper omniDBHelper, String thumbnailName) {
    if (isThumbnailable()) {
      // Example: on a 320 dpi screen, 112 * (320 / 160) gives 224 pixels per side.
      int mBitmapWidth = Attachment.convertDpToPixel(context, THUMBNAIL_W_DP);
      int mBitmapHeight = Attachment.convertDpToPixel(context, THUMBNAIL_H_DP);
      Bitmap thumbnailBitmap = null;
      try {
        thumbnailBitmap = BitmapUtils.getThumbnailOrThrow(context, getUri(), mBitmapWidth, mBitmapHeight);
      } catch (BitmapUtils.ELoadFailed e) {
        // On a load failure the existing thumbnail is kept unchanged.
        return;
      }

      // Center-crops and scales to exactly mBitmapWidth by mBitmapHeight.
      thumbnailBitmap = ThumbnailUtils.extractThumbnail(thumbnailBitmap, mBitmapWidth, mBitmapHeight);

      Log.w("bcw", String.valueOf(thumbnailBitmap.getWidth()));
      Log.w("bch", String.valueOf(thumbnailBitmap.getHeight()));

      // The extension of a new name follows the mime type, ".jpeg" or ".png".
      String namePattern = thumbnailName.equals("") ? StorageHelper.createNewAttachmentName(getThumbnailExtension()) : thumbnailName;

      File attachmentFile = new File(context.getCacheDir(), namePattern);
      FileOutputStream out = null;
      try {
        out = new FileOutputStream(attachmentFile);
        thumbnailBitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.flush();
        out.close();
        // thumbnail is replaced only after the file has been written, and the DB is updated only
        // for attachments already stored there.
        thumbnail = Uri.fromFile(attachmentFile);
        if (this.inDB) {
          omniDBHelper.updateAttachmentThumbnail(this, thumbnail);
        }
      } catch (Exception ex) {
      } finally {
        // Closing again in finally covers the path where an exception skipped the close above.
        if (out != null) {
          try {
            out.close();
          } catch (Exception ignored) {
          }
        }
      }
    }
  }

  public void deleteStorageData(Context context) {
    // Files are deleted by the last path segment of each Uri.
    StorageHelper.deleteExternalStoragePrivateFile(context, getUri().getLastPathSegment());
    if (thumbnail != null) {
      StorageHelper.deleteExternalStoragePrivateFile(context, thumbnail.getLastPathSegment());
    }
  }

  private boolean isThumbnailable() {
    // getMime_type must be non-null here.
    return getMime_type().equals("image/jpeg") || getMime_type().equals("image/png");
  }

  private String getThumbnailExtension() {
    if (getMime_type().equals("image/jpeg")) {
      return ".jpeg";
    } else if (getMime_type().equals("image/png")) {
      return ".png";
    } else {
      // Not reached from generateThumbnail, which checks isThumbnailable first.
      throw new InternalError("Cannot get thumbnail extension for such attachment mime type.");
    }
  }

  private static int convertDpToPixel(Context context, float dp){
    Resources resources = context.getResources();
    DisplayMetrics metrics = resources.getDisplayMetrics();
    // 160 dpi is Android's baseline density, where one dp equals one pixel.
    return Math.round((float) dp * (metrics.densityDpi / 160f));
  }
}
